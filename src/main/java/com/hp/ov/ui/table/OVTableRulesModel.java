package com.hp.ov.ui.table;

import com.hp.ov.ui.util.IResolver;
import com.hp.ov.ui.util.IRule;

import java.util.ArrayList;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * TableModel which aids in filtering.
 *
 */
public class OVTableRulesModel extends OVTableNonBlockingModel {

  /** Applied rule id.  */
  private int appliedRuleID = 0;  
  /** Rules. */
  private IRule[] rules = null;    
  /** Table model resolver.  */
  private ITableResolver resolver;
  /**
   * Unused within this class.
   */
  private ArrayList list = new ArrayList();

 
// =============================================================
  /**
   * Constructor with TableModel.
   * @param newModel TableModel
   */
  public OVTableRulesModel(TableModel newModel) {
     super(newModel);
  }

  /**
   * Get data at the give row and column.
   * @param rowIndex int row index
   * @param columnIndex int column index
   * @return Object the data
   */
  public Object getValueAt(int rowIndex, int columnIndex) {  
     // Rules are evaluated lazily on read, and only through the column 0 control data of a row.
     Object result = super.getValueAt(rowIndex, columnIndex);
     if (columnIndex != 0) {
        return result;
     }

     if (result instanceof OVTableControlData) {
        OVTableControlData data = (OVTableControlData)result;
        // Each row records the rule generation it was checked against, so rows are only
        // re-evaluated after setRules bumps the id.
        if (!isRulesCurrent(data)) {
           evaluateRules(data, rules, rowIndex);
        }
     }
     // else - may want to flag an error

     return result;
  }

// =============================================================
  private boolean isRulesCurrent(OVTableControlData data) {
     boolean result = false;
     Object o = data.getProperties().get("appliedRuleID");
     if (o != null && o instanceof Integer) {
        Integer iRuleID = (Integer)o;
        result = iRuleID.intValue() == appliedRuleID;
     }

     return result;
  }

  // =============================================================
  private void evaluateRules(OVTableControlData data, IRule[] ruleList, int row) {
    Map properties = data.getProperties();
    // Row is marked current before matching, so a failing resolver still leaves it marked until
    // the next setRules.
    properties.put("appliedRuleID", new Integer(appliedRuleID));

    IRule rule = null;
    int i = 0;
    if (ruleList != null) {
       // First enabled rule that matches wins; when none match, the "Rule" property is set to
       // null.
       while ((i < ruleList.length) && (rule == null)) {
          // If an enabled rule validates the row, the current rule is returned. 
          if (ruleList[i].isEnabled() && evaluateRule(ruleList[i], row)) {
             rule = ruleList[i];
             break;
          }
          i++;
       }
    }

    properties.put("Rule", rule);
 }

// =============================================================
  private boolean evaluateRule(IRule rule, int row) {
     // With no resolver no rule matches, so every row gets a null rule.
     if (resolver == null) {
        return false;
     }

     resolver.setModel(model);
     resolver.setRow(row);
     Object ruleExpression = rule.getExpression();
     boolean ruleResult = resolver.evaluate(ruleExpression);

     return ruleResult;
  }

// =============================================================
  /**
   * Set rules used for filtering.
   * @param newRules list of rules
   * @return boolean true if rules are accepted
   */
  public boolean setRules(Object[] newRules) {
     // When the wrapped adapter accepts the rules itself, local rules and the generation stay
     // unchanged.
     if ((model instanceof OVTableModelAdapter) &&
        (((OVTableModelAdapter)model).setRules(newRules))) 
     {
        return true;
     }

     // A non-IRule array is ignored, but the generation is still bumped and every row is
     // re-evaluated.
     if (newRules instanceof IRule[] || newRules == null) {
        rules = (IRule[])newRules;
     }

     // A new generation makes every row fail isRulesCurrent on its next read.
     appliedRuleID++;
     fireTableDataChanged();

     return true;
  }

  /**
   * Set resolver for filter rules line evaluation. 
   * @param newResolver IResolver
   */
  public void setResolver(IResolver newResolver) {
     // A resolver of any other kind is rejected before any state changes.
     if ((newResolver != null) && !(newResolver instanceof ITableResolver)) {
        throw new IllegalArgumentException(
           "OVFilterTableModel requires a ITableModelResolver");
     }

     // Previous resolver is detached from the model before being replaced.
     if (resolver != null) {
        resolver.setModel(null);
     }

     resolver = (ITableResolver)newResolver;

     if (newResolver != null) {
        resolver.setModel(model);
     }

     super.setResolver(newResolver);
  }
}
