/*
 * Tests for the utility rules: how DefaultComparator orders mixed values, what DefaultOperator's
 * operations return, how FilterResolver evaluates each kind of input, how LazyObject builds,
 * caches and discharges objects, and where StringUtils.formatHTMLString breaks lines. Ref,
 * RowResolver and Built are small fixtures that supply a reference, a map-backed resolver and a
 * target class whose constructors take interface types.
 */
package com.hp.ov.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JWindow;

import org.junit.Test;

public class UtilRulesTest
{
  /** A field named by its identifier; like the table's reference it overrides equals only. */
  static class Ref implements IReference
  {
    final String id;
    Ref(String id) { this.id = id; }
    /**
     * A new operator is returned on every call.
     */
    public IOperator getOperator() { return new DefaultOperator(); }
    public String getName() { return id; }
    public String getIdentifier() { return id; }
    public Object getSource() { return null; }
    /**
     * The clone is a new Ref carrying the same identifier.
     */
    public Object clone() { return new Ref(id); }
    public boolean equals(Object o) { return o instanceof Ref && ((Ref) o).id.equals(id); }
  }

  /** Resolves a reference from a map. */
  static class RowResolver extends FilterResolver
  {
    /**
     * Values keyed by reference identifier; an identifier not in the map resolves to null.
     */
    final Map row = new HashMap();
    public Object get(IReference ref)
    {
      return row.get(ref.getIdentifier());
    }
  }

  /** Built by LazyObject from interface-typed arguments. */
  public static class Built
  {
    /**
     * Stays null when the Runnable-only constructor is used.
     */
    final CharSequence text;
    public Built(Runnable r) { text = null; }
    /**
     * With arguments {StringBuffer, null} only this constructor fits, since StringBuffer is a
     * CharSequence and null matches Runnable.
     */
    public Built(CharSequence text, Runnable r) { this.text = text; }
  }

  private static Condition cond(String id, String op, Object operand)
  {
    // Slot 0 of the operand array is left null and the compared value goes in slot 1.
    return new Condition(new Ref(id), op, new Object[] {null, operand});
  }

  @Test
  public void comparatorAndOperatorRules()
  {
    DefaultComparator c = new DefaultComparator();
    assertEquals(0, c.compare(null, null));
    assertTrue(c.compare(null, "a") < 0 && c.compare("a", null) > 0);
    // A number against numeric text compares numerically, so 10 is greater than 9.
    assertTrue("number vs numeric text", c.compare(new Integer(10), "9") > 0);
    assertEquals(0, c.compare(new Integer(2), new Double(2.0)));
    // Two strings stay text, so "10" sorts before "9" character by character.
    assertTrue("text stays text", c.compare("10", "9") < 0);
    assertTrue(c.compare(Boolean.FALSE, Boolean.TRUE) < 0);
    // Compared by toString: "5" sorts before "x".
    assertTrue("mixed classes by toString", c.compare(new Integer(5), "x") < 0);

    DefaultOperator op = new DefaultOperator();
    assertEquals("=", op.getOperations()[0]);
    // Integer 5 and the text "5" count as equal for every comparison operator.
    Object[] five = {new Integer(5), "5"};
    assertTrue(op.evaluate("=", five) && op.evaluate("<=", five) && op.evaluate(">=", five));
    assertFalse(op.evaluate("!=", five) || op.evaluate("<", five) || op.evaluate(">", five));
    assertTrue(op.evaluate(">", new Object[] {new Integer(12), "9"}));
    Object[] text = {"Bob Smith", "b S"};
    assertTrue(op.evaluate("contains", text));
    // "b S" occurs inside "Bob Smith" but at neither end.
    assertFalse(op.evaluate("starts with", text) || op.evaluate("ends with", text));
    assertTrue(op.evaluate("starts with", new Object[] {"Bob", "Bo"}) && op.evaluate("ends with", new Object[] {"Bob", "ob"}));
    assertFalse("unknown operation", op.evaluate("between", five));
  }

  @Test
  public void resolverBranches()
  {
    RowResolver r = new RowResolver();
    r.row.put("name", "Bob");
    r.row.put("count", new Integer(3));
    // Null and a plain String are not expressions, so both evaluate to false.
    assertFalse(r.evaluate(null));
    assertFalse(r.evaluate("name = Bob"));
    assertTrue("empty filter", r.evaluate(new Filter()));
    assertTrue(r.evaluate(cond("name", "=", "Bob")));

    Filter f = new Filter();
    f.addCondition(cond("name", "=", "Bob"));
    f.addCondition(cond("count", ">", "2"));
    assertTrue(r.evaluate(f));
    r.row.put("count", new Integer(1));
    // Count 1 is not above 2, so the AND of the two conditions fails.
    assertFalse("AND of conditions", r.evaluate(f));

    Filter withNull = new Filter();
    withNull.addCondition(null);
    // A null condition makes the whole filter false.
    assertFalse(r.evaluate(withNull));
    // An expression other than Filter or Condition is asked to evaluate itself against the
    // resolver.
    assertTrue("other expressions evaluate themselves", r.evaluate(new IExpression()
    {
      public Object clone() { return this; }
      public boolean evaluate(IResolver res) { return "Bob".equals(res.get(new Ref("name"))); }
    }));
  }

  @Test
  public void lazyObjectPicksFittingConstructorAndDischargesWindow() throws Exception
  {
    LazyObject lazy = new LazyObject(Built.class.getName(), new Object[] {new StringBuffer("x"), null});
    Built b = (Built) lazy.getObject();
    assertEquals("x", b.text.toString());
    // The built object is cached and returned again.
    assertSame(b, lazy.getObject());
    // Discharge drops the cache, so the next call builds a new Built.
    lazy.discharge();
    assertNotSame(b, lazy.getObject());

    JWindow w = new JWindow();
    // Packing makes the window displayable, so the check after discharge shows it was disposed.
    w.pack();
    LazyObject held = new LazyObject(w);
    assertSame(w, held.getObject());
    held.discharge();
    assertFalse(w.isDisplayable());
    // A LazyObject wrapping an existing window has nothing to rebuild from, so it returns null
    // once discharged.
    assertNull(held.getObject());
  }

  @Test
  public void formatHTMLStringWrapsVisibleText()
  {
    // Tags don't count toward width: "aaa bbb cc" breaks at the last space within 8 visible
    // characters.
    assertEquals("<html><body>aaa bbb<br>cc</body></html>",
        StringUtils.formatHTMLString("<html><body>aaa bbb cc</body></html>", 8));
    // An entity counts as one character, so "a&amp;b" fills width 3 and "cde" goes to the next
    // line.
    assertEquals("a&amp;b<br>cde", StringUtils.formatHTMLString("a&amp;bcde", 3));
    // An existing break resets the count, so "cd ef" (5) fits.
    assertEquals("ab<br>cd ef", StringUtils.formatHTMLString("ab<br>cd ef", 5));
    // Width 0 leaves the text unchanged.
    assertEquals("short", StringUtils.formatHTMLString("short", 0));
  }
}
