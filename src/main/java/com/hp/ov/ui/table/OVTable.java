package com.hp.ov.ui.table;

import com.hp.ov.ui.swing.dialog.AbstractDialog;
import com.hp.ov.ui.swing.dialog.SummaryDialog;
import com.hp.ov.ui.util.Filter;
import com.hp.ov.ui.util.GroupInfo;
import com.hp.ov.ui.util.IFieldable;
import com.hp.ov.ui.util.IFilterable;
import com.hp.ov.ui.util.IFindable;
import com.hp.ov.ui.util.IGroupable;
import com.hp.ov.ui.util.IResolver;
import com.hp.ov.ui.util.IRule;
import com.hp.ov.ui.util.ISortable;
import com.hp.ov.ui.util.LazyObject;
import com.hp.ov.ui.util.SortInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A <code>OVTable</code> is a <code>JTable</code> with additional
 * functionality.  <code>OVTable</code> has an optional column-based
 * sorting, filtering, grouping and rule-based formatting mechanism.
 * The table model given to <code>OVTable</code> is wrapped in a chain
 * of models, from bottom to top:
 *
 * OVTableControlModel->OVTableFilterModel->OVTableSortModel->
 * OVTableGroupModel->OVTableRulesModel->OVTableCacheModel
 */
public class OVTable extends JTable implements OVTableModelAdapter, Printable,
    PropertyChangeListener, TableColumnModelListener {
    private static Method setFocusTraversalKeysMethod = null;

    static {
        // Registers the UI delegate only if none is set, so an application can install its own.
        if (UIManager.get("OVTableUI") == null) {
            UIManager.put("OVTableUI", "com.hp.ov.ui.table.OVTableUI");
        }

        // setFocusTraversalKeys is looked up reflectively; if it cannot be
        // found the table keeps its default traversal keys.
        try {
            setFocusTraversalKeysMethod = OVTable.class.getMethod(
                    "setFocusTraversalKeys",
                    new Class[] {
                        Integer.TYPE,
                        Set.class
                    });
        } catch (Exception e) {
            // Method not available.
        }

        waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    }

    /**
     * Indicates that the table selection will match the location
     * indicated by the location of the anchor and lead.
     */
    public static final int SELECTION_FOLLOWS_LOCATION = 1;

    /**
     * Indicates that the table selection is explicitly set and
     * changed.
     */
    public static final int SELECTION_EXPLICIT = 2;

    private int selectionModelType;

    public static final String FONT_PROPERTY = "OVTable.font";

    public static final String FOREGROUND_COLOR_PROPERTY = "OVTable.foregroundColorProperty"; // $codepro.audit.disable
                                                                                              // com.instantiations.assist.eclipse.analysis.constantNamingConvention

    public static final String BACKGROUND_COLOR_PROPERTY = "OVTable.backgroundColorProperty"; // $codepro.audit.disable
                                                                                              // com.instantiations.assist.eclipse.analysis.constantNamingConvention

    public static final String ALT_BACKGROUND_COLOR_PROPERTY = "OVTable.altBACKGROUND_COLOR_PROPERTY"; // $codepro.audit.disable
                                                                                                       // com.instantiations.assist.eclipse.analysis.constantNamingConvention

    public static final String ALT_COLORING_PROPERTY = "OVTable.ALT_COLORING_PROPERTY"; // $codepro.audit.disable
                                                                                        // com.instantiations.assist.eclipse.analysis.constantNamingConvention

    public static final String FINDABLE_PROPERTY = "OVTable.findable";

    public static final String SORTABLE_PROPERTY = "OVTable.sortable";

    public static final String GROUPABLE_PROPERTY = "OVTable.gropuable";

    public static final String FIELDABLE_PROPERTY = "OVTable.fieldable";

    public static final String FILTERABLE_PROPERTY = "OVTable.filterable";

    public static final String PROPERTIES_PROPERTY = "OVTable.properties";

    public static final String DEFAULT_FILTER_DIALOG_ID = "FILTER";

    public static final String DEFAULT_RULES_DIALOG_ID = "RULES";

    public static final String DEFAULT_FIELD_DIALOG_ID = "FIELD";

    private final Color defaultAltBackgroundColor = new Color(228, 237, 242);

    private final Color defaultForegroundColor = Color.black;

    private final Color defaultBackgroundColor = Color.white;

    private Color foregroundColor = defaultForegroundColor;

    private Color backgroundColor = defaultBackgroundColor;

    private Color altBackgroundColor = defaultAltBackgroundColor;

    private boolean altColoring = true;

    private boolean closing = false; // set during close().

    private OVTableHeaderMenu headerMenu = null; // Kept so it can be closed.

    private SummaryDialog summaryDialog = null;

    private OVTableDataTypeFactory dataTypeFactory = null;

    private LazyObject lazyFilterDialog = null;

    private TableModel sortModel;

    private ITableResolver resolver = null;

    private OVTableProperties properties;

    private ISortable sortable = null;

    private IGroupable groupable = null;

    private IFieldable fieldable;

    private IFindable findable = null;

    private IFilterable filterable = null;

    private String fieldDialogID = DEFAULT_FIELD_DIALOG_ID;

    private String rulesDialogID = DEFAULT_RULES_DIALOG_ID;

    private String filterDialogID = DEFAULT_FILTER_DIALOG_ID;

    private LazyObject lazyFindDialog = null;

    private HashSet highlightIds = new HashSet();

    private boolean changingColumns = false;

    private boolean loadingColumns = false;

    int[] lastLocation = null;

    /**
     * A cached version of the previous cursor.
     */
    Cursor previousCursor;

    /**
     * The cached wait cursor.
     */
    static Cursor waitCursor;

    public void setSelectionModelType(final int selectionModelType) {
        this.selectionModelType = selectionModelType;
        updateUI();
    }

    public int getSelectionModelType() {
        return this.selectionModelType;
    }

    /**
     * Constructs a <code>OVTable</code> that is initialized with a
     * default data model, a default column model, and a default
     * selection model.
     *
     * @see createDefaultDataModel
     * @see createDefaultColumnModel
     * @see createDefaultSelectionModel
     */
    public OVTable() {
        this(new DefaultTableModel());
    }

    /**
     * Constructs a <code>OVTable</code> that is initialized with
     * <code>model</code> as the data model, a default column model, and
     * a default selection model.
     *
     * @param model
     *            The data model for the table.
     * @see createDefaultColumnModel
     * @see createDefaultSelectionModel
     */
    public OVTable(final TableModel model) {
        super(model);

        try {
            if (setFocusTraversalKeysMethod != null) {
                // A null set tells Swing to go back to the default traversal keys instead of the
                // ones JTable installs.
                setFocusTraversalKeysMethod.invoke(this,
                    new Object[] { new Integer(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS), null });
                setFocusTraversalKeysMethod.invoke(this,
                    new Object[] { new Integer(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS), null });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.setBackground(new Color(254, 254, 254));
        this.setShowHorizontalLines(false);
        this.setShowVerticalLines(false);
        this.getTableHeader()
            .setDefaultRenderer(new OVTableHeaderRenderer(this.getTableHeader().getDefaultRenderer()));
        this.setDefaultEditor(Object.class,
            new OVTableEditor(
                this.getDefaultEditor(Object.class)));
        this.setDefaultRenderer(Object.class, new OVTableRenderer(this.getDefaultRenderer(Object.class)));

        // Set row height to a value that can accommodate either
        // the table data font or the table header font.

        final FontRenderContext context = new FontRenderContext(null, false, false);

        final LineMetrics cellMetrics = this.getFont().getLineMetrics("fontTestText", context);
        final LineMetrics headerMetrics = this.getTableHeader().getFont().getLineMetrics("fontTestText", context);

        // Ten pixels of padding above the taller of the cell and header line heights.
        this.setRowHeight((int) Math.max(cellMetrics.getHeight(), headerMetrics.getHeight()) + 10);
        this.setRowMargin(4);

        this.setSelectionModelType(SELECTION_EXPLICIT);
        this.setSummaryDialog(this.createDefaultSummaryDialog());
        this.setDataTypeFactory(this.createDefaultDataTypeFactory());
        this.setDragEnabled(true); // Turn on Swing drag and drop.
    }

    /**
     * Return whether of not we are managing focus.
     *
     * @return True if managing focus, false if not.
     */
    @Override
    public boolean isManagingFocus() {
        return false;
    }

    /**
     * Sets the column model, closing the previous one.
     *
     * @param model
     *            the new column model.
     */
    @Override
    public void setColumnModel(final TableColumnModel model) {
        final OVTableColumnModel oldModel = this.getOVColumnModel();

        if ((model != oldModel) && (oldModel != null)) {
            oldModel.close();
        }

        // Set the new model

        super.setColumnModel(model);

        if (model instanceof OVTableColumnModel) {
            ((OVTableColumnModel) model).setDataTypeFactory(this.getDataTypeFactory());
        }
    }

    public OVTableColumnModel getOVColumnModel() {
        return (OVTableColumnModel) super.getColumnModel();
    }

    /**
     * Retrieves the table model as an OVTableModelAdapter.
     *
     * @return the table model, or null if it is not an OVTableModelAdapter.
     * @see #getModel()
     */
    public OVTableModelAdapter getOVModel() {
        OVTableModelAdapter model = null;

        try {
            model = (OVTableModelAdapter) this.getModel();
        } catch (final ClassCastException e) {
            ;
        }

        return model;
    }

    /**
     * Gets the properties modifyer, creating the default one if none is set.
     */
    public OVTableProperties getPropModifyer() {
        if (this.properties == null) {
            this.setPropModifyer(this.createDefaultPropModifyer());
        }

        return this.properties;
    }

    public void setPropModifyer(final OVTableProperties properties) {
        final OVTableProperties oldProperties = this.properties;

        this.properties = properties;

        this.firePropertyChange(OVTable.PROPERTIES_PROPERTY, oldProperties, properties);
    }

    /**
     * Creates the default properties modifyer for this table.
     */
    public OVTableProperties createDefaultPropModifyer() {
        return new OVTablePropertiesImpl(this);
    }

    /**
     * Gets the sortable, creating the default one if none is set.
     */
    public final ISortable getSortable() {
        if (this.sortable == null) {
            this.setSortable(this.createDefaultSortable());
        }

        return this.sortable;
    }

    public final void setSortable(final ISortable sortable) {
        final ISortable oldSortable = this.sortable;

        if (this.sortable != null) {
            this.sortable.removePropertyChangeListener(this);
        }

        this.sortable = sortable;

        if (this.sortable != null) {
            this.sortable.addPropertyChangeListener(this);
        }

        this.firePropertyChange(OVTable.SORTABLE_PROPERTY, oldSortable, this.sortable);
    }

    /**
     * Creates the default sortable for this table.
     */
    public ISortable createDefaultSortable() {
        return new OVTableSortable(this);
    }

    /**
     * Gets the groupable, creating the default one if none is set.
     */
    public final IGroupable getGroupable() {
        if (this.groupable == null) {
            this.setGroupable(this.createDefaultGroupable());
        }

        return this.groupable;
    }

    public final void setGroupable(final IGroupable groupable) {
        final IGroupable oldGroupable = this.groupable;

        if (this.groupable != null) {
            this.groupable.removePropertyChangeListener(this);
        }

        this.groupable = groupable;

        if (this.groupable != null) {
            this.groupable.addPropertyChangeListener(this);
        }

        this.firePropertyChange(OVTable.GROUPABLE_PROPERTY, oldGroupable, this.groupable);
    }

    public IGroupable createDefaultGroupable() {
        return new OVTableGroupable(this);
    }

    /**
     * Reacts to changes of the sortable, groupable, fieldable and filterable.
     *
     * @param evt
     *            the property change event.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Events from sortable, groupable, fieldable and filterable are all handled here by
        // property name.
        if ("Sortable.SortOrder".equals(evt.getPropertyName()) || "Groupable.GroupOrder".equals(evt.getPropertyName())) {
            this.fireOrderChanged();
        }

        if ("IFieldable.FieldChanged".equals(evt.getPropertyName())) {
            this.createDefaultColumnsFromModel();
        }

        if ("FilterPropertyName".equals(evt.getPropertyName())) {
            this.setFilterOnModel(this.getFilterable().getFilter());
        }

        if ("RulesPropertyName".equals(evt.getPropertyName())) {
            this.setRulesOnModel(this.getFilterable().getRules());
        }

        if (this.summaryDialog != null) {
            this.summaryDialog.updateAll();
        }
    }

    /**
     * Gets the fieldable, creating the default one if none is set and the
     * table is not closing.
     */
    public IFieldable getFieldable() {
        // Only created while the table is not closing, so close() can null it without a default
        // being made again.
        if ((this.fieldable == null) && !this.closing) {
            this.setFieldable(this.createDefaultFieldable());
        }

        return this.fieldable;
    }

    public void setFieldable(final IFieldable fieldable) {
        final IFieldable oldFieldable = this.fieldable;

        if (oldFieldable != null) {
            this.fieldable.removePropertyChangeListener(this);
        }

        this.fieldable = fieldable;

        if (fieldable != null) {
            fieldable.addPropertyChangeListener(this);
            this.createDefaultColumnsFromModel();
        }

        this.firePropertyChange(OVTable.FIELDABLE_PROPERTY, oldFieldable, fieldable);
    }

    /**
     * Creates the default fieldable for this table.
     */
    public IFieldable createDefaultFieldable() {
        return new OVTableFieldable(this);
    }

    /**
     * Retrieve the Findable for this table.
     *
     * @return An IFindable object used for finding.
     */
    public IFindable getFindable() {
        if ((this.findable == null) && !this.closing) {
            this.setFindable(this.createDefaultFindable());
        }

        return this.findable;
    }

    /**
     * Sets the resolver on the table model.
     *
     * @param resolver
     *            the ITableResolver to use.
     */
    public void setResolver(final IResolver resolver) {
        final OVTableModelAdapter tableModel = this.getOVModel();

        if (tableModel != null) {
            tableModel.setResolver(resolver);
            // Cast to ITableResolver, so any other resolver type throws a ClassCastException after
            // it has been set on the model.
            this.resolver = (ITableResolver) resolver;
        }
    }

    /**
     * Gets the resolver.
     */
    public ITableResolver getResolver() {
        if (this.resolver == null) {
            this.resolver = new OVTableFilterResolver();
        }

        return this.resolver;
    }

    /**
     * Set the Findable for this table.
     *
     * @param findable
     *            the IFindable object used for finding.
     */
    public void setFindable(final IFindable findable) {
        final IFindable oldFindable = this.findable;

        this.findable = findable;

        this.firePropertyChange(OVTable.FINDABLE_PROPERTY, oldFindable, this.findable);
    }

    /**
     * Creates the default find mechanism for this table.
     */
    public IFindable createDefaultFindable() {
        return new OVTableFindable(this);
    }

    /**
     * Gets the filter mechanism for this table.
     */
    public IFilterable getFilterable() {
        if ((this.filterable == null) && !this.closing) {
            this.setFilterable(this.createDefaultFilterable());
        }

        return this.filterable;
    }

    /**
     * Sets the filter mechanism for this table.
     */
    public void setFilterable(final IFilterable filterable) {
        final IFilterable oldFilterable = this.filterable;

        if (this.filterable != null) {
            this.filterable.removePropertyChangeListener(this);
        }

        this.filterable = filterable;

        if (this.filterable != null) {
            this.filterable.addPropertyChangeListener(this);
            this.setRulesOnModel(filterable.getRules());
            // Unlike the rules, the filter is set without keeping the selection; this needs an
            // OVTableModelAdapter model.
            this.getOVModel().setFilter(filterable.getFilter());
        }

        this.firePropertyChange(OVTable.FILTERABLE_PROPERTY, oldFilterable, filterable);
    }

    /**
     * Creates the default filter used on this table.
     */
    public IFilterable createDefaultFilterable() {
        return new OVTableFilterable(this);
    }

    /**
     * Selects the given objects.
     *
     * @param objects
     *            One or more objects representing the selection.
     */
    public void selectObjects(final Vector objects) {
        final ListSelectionModel selectionModel = this.getSelectionModel();

        if (selectionModel instanceof OVTableDefaultListSelectionModel) {
            ((OVTableDefaultListSelectionModel) selectionModel).setSelectedObjects(objects);
        }
    }

    /**
     * Scrolls to the row of the object and moves the anchor to it.
     *
     * @param object
     *            Object to display.
     */
    public void showObject(final Object object) {
        final Vector vec = new Vector();

        vec.add(object);

        final Vector converted = this.getOVModel().convertFromIDs(vec);

        if (converted.size() == 1) {
            final int index = ((Integer) converted.get(0)).intValue();
            this.changeSelection(index, 1, false, false, true);
            this.revalidate();
            this.resizeAndRepaint();
        }
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
    }

    /**
     * Closes the table.  Frees up memory and resources that this object holds.
     */
    public void close() {
        // setVisible(false) only discharges the summary dialogs; it runs even on a repeated close.
        this.setVisible(false);

        if (this.closing) {
            return;
        }

        this.closing = true;

        if (this.headerMenu != null) {
            this.headerMenu.close();
        }

        this.firePropertyChange("close", null, null);
        this.highlight(new Object[0]);
        this.headerMenu = null;
        // The setters run with closing set, so the lazy getters will not create new defaults.
        this.setDataTypeFactory(null);
        this.setGroupable(null);
        this.setFilterable(null);
        this.setSortable(null);
        this.setFindable(null);
        this.setFieldable(null);
        this.setPropModifyer(null);
        this.setResolver(null);

        if (this.lazyFindDialog != null) {
            this.lazyFindDialog.discharge();
        }

        this.lazyFindDialog = null;

        if (this.lazyFilterDialog != null) {
            this.lazyFilterDialog.discharge();
        }

        this.lazyFilterDialog = null;
        this.previousCursor = null;

        if (this.getTableHeader() != null) {
            this.getTableHeader().setDefaultRenderer(null);
        }

        this.setDefaultEditor(Object.class,
            null);
        // The header leaves the scroll pane too, as it can no longer paint without its renderer.
        this.unconfigureEnclosingScrollPane();
        this.tableHeader = null;
        this.listenerList = null;

        if (this.summaryDialog != null) {
            this.summaryDialog.dispose();
        }

        this.summaryDialog = null;
        this.sortModel = null;

        // Unhooks the table from the model chain before putting in an empty model.
        this.dataModel.removeTableModelListener(this);
        this.dataModel = new DefaultTableModel();

        if (this.getOVColumnModel() != null) {
            this.getOVColumnModel().close();
        }

        this.firePropertyChange("model", null, null);
        this.altBackgroundColor = null;
        this.backgroundColor = null;
        this.foregroundColor = null;
        super.setTransferHandler(null);
    }

    /**
     * Returns the currently selected objects.
     *
     * @return Currently selected IDs or indexes. Mimics getSelectedRows().
     */
    public Vector getSelectedObjectIDs() {
        final ListSelectionModel selectionModel = this.getSelectionModel();

        if (selectionModel instanceof OVTableDefaultListSelectionModel) {
            return ((OVTableDefaultListSelectionModel) selectionModel).getSelectedObjects();
        } else {
            Vector objectIDs = new Vector(); // Object IDs.

            if (this.getModel() instanceof OVTableModelAdapter) {
                final Vector indexes = new Vector(); // Model indexes.
                final int[] selected = this.getSelectedRows();

                for (int i = 0; i < selected.length; i++) {
                    indexes.add(new Integer(selected[i]));
                }

                objectIDs = ((OVTableModelAdapter) this.getModel()).convertToIDs(indexes);
            }

            return objectIDs;
        }
    }

    /**
     * Retrieves the sort model created by setModel. May be null.
     *
     * @return TableModel
     * @see #getModel
     */
    public TableModel getSortModel() {
        return this.sortModel;
    }

    /**
     * Sets the data model, wrapping it in the control, filter, sort, group,
     * rules and cache models unless it already is a cache model.
     *
     * @param value
     *            the new data model.
     */
    @Override
    public synchronized void setModel(TableModel value) {
        if (value == null) {
            value = new DefaultTableModel();
        }

        // A cache model is taken to be an already built chain, such as the one a twin shares, and
        // is not wrapped again.
        if (!(value instanceof OVTableCacheModel)) {
            // The control and group models share the AWT tree lock with the table.
            final OVTableControlModel controlModel = new OVTableControlModel(value, this.getTreeLock());
            final OVTableFilterModel filterModel = new OVTableFilterModel(controlModel);

            this.sortModel = new OVTableSortModel(filterModel);

            final OVTableGroupModel groupModel = new OVTableGroupModel(this.sortModel, this.getTreeLock());

            final OVTableRulesModel rulesModel = new OVTableRulesModel(groupModel);

            value = new OVTableCacheModel(rulesModel);
            ((OVTableModelAdapter) value).setResolver(this.getResolver());
        }

        // The column model is replaced before the data model so that JTable does not build plain
        // columns for the old model.
        this.setColumnModel(this.createDefaultColumnModel());

        super.setModel(value);

        // Clear the sort and the group.

        this.getGroupable().clear();
        this.getSortable().clear();
        this.fireOrderChanged();

        // Move the anchor to the first row.

        this.changeSelection(0, 1, false, false, true);
    }

    /**
     * Update this table as a result of a model change.
     *
     * @param e
     *            javax.swing.event.TableModelEvent
     */
    @Override
    public void tableChanged(final TableModelEvent e) {
        final int first = e.getFirstRow();
        final int last = e.getLastRow();

        // Row just below the visible area.

        int selectRow;

        // A zero height means the table is not laid out, so no row is below the visible area.
        if (this.getHeight() == 0) {
            selectRow = -1;
        } else {
            final Rectangle visibleRect = this.getVisibleRect();

            visibleRect.y += visibleRect.height;
            selectRow = this.rowAtPoint(visibleRect.getLocation());
        }

        // Remember the selected objects so they can be reselected after the
        // change.

        Vector selectedObjects = ((OVTableDefaultListSelectionModel) this.getSelectionModel()).getSelectedObjects();

        // A first row of -1 means the whole table changed, so the old selection is dropped rather
        // than restored.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            selectedObjects = new Vector();
        }

        super.tableChanged(e);
        this.selectObjects(selectedObjects);

        // When rows are inserted right below the visible area with nothing selected, the view
        // scrolls so that the last new row is at the bottom.
        if ((e.getType() == TableModelEvent.INSERT) && (selectRow == first) && (selectRow > 0) &&
            this.getSelectionModel().isSelectionEmpty()) {
            // Now make `last' the last visible row.

            final Rectangle lastRect = this.getCellRect(last, 1, true);
            final Rectangle scrollRect = this.getVisibleRect();

            // Puts the bottom of the visible rectangle at the bottom of row last.
            scrollRect.y = (lastRect.y + lastRect.height) - scrollRect.height;
            this.scrollRectToVisible(scrollRect);
        }

        if (this.getTableHeader() != null) {
            this.getTableHeader().resizeAndRepaint();
        }

        this.resizeAndRepaint();
    }

    /**
     * Repaints the cells touched by the given rectangle.
     *
     * @param rectangle
     *            java.awt.Rectangle The rectangle to repaint.
     */
    @Override
    public void repaint(final Rectangle rectangle) {
        // With a zero row height rowAtPoint cannot map points to rows, so the plain repaint is
        // used.
        if (this.getRowHeight() == 0) {
            super.repaint(rectangle);

            return;
        }

        // Widen the rectangle to the bounds of the cells at its upper left
        // and lower right corners.

        // Get the row/column of (first row/first col)
        final Point firstPoint = new Point(rectangle.x, rectangle.y);
        final int firstRow = this.rowAtPoint(firstPoint);
        final int firstColumn = this.columnAtPoint(firstPoint);

        // Get last row/column (last row/last col)
        final Point lastPoint = new Point(rectangle.x + rectangle.width, rectangle.y + rectangle.height);
        final int lastRow = this.rowAtPoint(lastPoint);
        final int lastColumn = this.columnAtPoint(lastPoint);

        // Union of the two cell bounding rectangles.
        final Rectangle firstCell = this.getCellRect(firstRow, firstColumn, true);

        // Widened to whole cells so that partly covered cells are repainted completely.
        firstCell.add(this.getCellRect(lastRow, lastColumn, true));
        super.repaint(firstCell);
    }

    /**
     * Determines if the current cell truncates the data (i.e. a tool tip would be
     * appropriate). If there is not data for the candidate cell, null is returned.
     *
     * @param evt
     *            The MouseEvent for which the tool tip is to be shown.
     * @return The text of the cell if it is truncated and rendered by a label,
     *         otherwise null.
     */
    public Object truncatedObject(final MouseEvent evt) {
        Object value;

        int row = this.rowAtPoint(evt.getPoint());
        final int column = this.columnAtPoint(evt.getPoint());

        if ((row < 0) || (column < 0)) {
            return null; // Outside of the reach of the table.
        }

        final Rectangle cellRect = this.getCellRect(row, column, false);

        value = this.getValueAt(row, column);

        final TableCellRenderer renderer = this.getCellRenderer(row, column);
        final Component c = renderer.getTableCellRendererComponent(this, value, false, false, row, column);
        final JComponent jc = (JComponent) c;
        final Dimension d = jc.getPreferredSize();

        // Cell width not big enough for contents, display contents.
        if ((value != null) && (cellRect.width < d.width)) {
            if (c instanceof JLabel) {
                return ((JLabel) c).getText();
            } else {
                return null; // A table, etc.
            }
        } else {
            return null;
        }
    }

    /**
     * Finds the relative location where the tool tip is to be displayed.
     *
     * @param evt
     *            The MouseEvent for which the tool tip is to be shown.
     * @return Point The location of the cell under the mouse, or null if
     *         there is no cell.
     */
    @Override
    public Point getToolTipLocation(final MouseEvent evt) {
        final int row = this.rowAtPoint(evt.getPoint());
        final int column = this.columnAtPoint(evt.getPoint());

        if ((row < 0) || (column < 0)) {
            return null; // Outside of the reach of the table.
        }

        final Rectangle cellRect = this.getCellRect(row, column, false);

        return cellRect.getLocation();
    }

    /**
     * Returns the associated {@link SummaryDialog} field.
     *
     * @return The associated summary dialog field
     */
    public SummaryDialog getSummaryDialog() {
        return this.summaryDialog;
    }

    /**
     * Sets the associated summary dialog field.
     *
     * @param summaryDialog
     *            Summary dialog to associate with the table.
     */
    public void setSummaryDialog(final SummaryDialog summaryDialog) {
        if ((this.summaryDialog != null) && (this.summaryDialog != summaryDialog)) {
            this.summaryDialog.dispose();
        }

        this.summaryDialog = summaryDialog;
    }

    /**
     * Construct a Default {@link SummaryDialog} for this table.
     *
     * @return The newly created {@link SummaryDialog}
     */
    public SummaryDialog createDefaultSummaryDialog() {
        // Build the default summary dialog.

        final SummaryDialog dialog = new SummaryDialog(this);

        // 1. Arrange (Fieldable)

        dialog.addButton(this.fieldDialogID, "Fields:", "Change fields...", "com.hp.ov.ui.swing.dialog.field.FieldDialog",
            new Object[] { this, this.getFieldable() }, this, "getColumnOrderText");

        // 2. Sort (Sortable)

        dialog.addButton("SORT", "Sorting:", "Change sorting...", "com.hp.ov.ui.swing.dialog.sort.SortDialog",
            new Object[] { this, this.getSortable() }, this.getSortable(), "getSortOrderText");

        // 3. Group (Groupable)

        dialog.addButton("GROUP", "Grouping:", "Change grouping...", "com.hp.ov.ui.swing.dialog.group.GroupDialog",
            new Object[] { this, this.getGroupable() }, this.getGroupable(), "getGroupOrderText");

        // 4. Rules (Filterable)

        dialog.addButton(this.rulesDialogID, "Formatting Rules:", "Change formating...", "com.hp.ov.ui.table.RulesDialog",
            new Object[] { this.getFilterable() }, this.getFilterable(), "getRulesText");

        // 5. Filter (Filterable)

        dialog.addButton("FILTER", "Filtering:", "Change filtering...", "com.hp.ov.ui.swing.dialog.filter.FilterDialog",
            new Object[] { this.getFilterable() }, this.getFilterable(), "getFilterText");

        // 6. Other (Table Properties)

        dialog.addButton("OTHER", "Other:", "Change other...", "com.hp.ov.ui.table.OVTableOtherDialog",
            new Object[] { this, this.getPropModifyer() }, this, "getOtherText");

        return dialog;
    }

    /**
     * The summary's "Fields:" text, read from the current column model.
     */
    public String getColumnOrderText() {
        return this.getOVColumnModel().getColumnOrderText();
    }

    public OVTableHeaderMenu getHeaderMenu() {
        return this.headerMenu;
    }

    public void setHeaderMenu(final OVTableHeaderMenu headerMenu) {
        if (this.headerMenu != null) {
            this.headerMenu.close();
        }

        this.headerMenu = headerMenu;
    }

    /**
     * Gets the associated {@link OVTableDataTypeFactory} for this table,
     * creating the default one if none is set.
     *
     * @return The data type factory
     */
    public OVTableDataTypeFactory getDataTypeFactory() {
        if (this.dataTypeFactory == null) {
            this.setDataTypeFactory(this.createDefaultDataTypeFactory());
        }

        return this.dataTypeFactory;
    }

    /**
     * Sets the {@link OVTableDataTypeFactory} for this table.
     *
     * @param dataTypeFactory
     *            The new table data type factory to set
     */
    public void setDataTypeFactory(final OVTableDataTypeFactory dataTypeFactory) {
        this.dataTypeFactory = dataTypeFactory;

        // The factory needs to be set on the column model too.

        this.getOVColumnModel().setDataTypeFactory(dataTypeFactory);
    }

    /**
     * Creates the default {@link OVTableDataTypeFactory}.
     *
     * @return The newly created dataTypeFactory
     */
    public OVTableDataTypeFactory createDefaultDataTypeFactory() {
        return new OVTableDefaultDataTypeFactory();
    }

    public void setFieldDialogID(final String fieldDialogID) {
        this.fieldDialogID = fieldDialogID;
    }

    public String getFieldDialogID() {
        return this.fieldDialogID;
    }

    /**
     * @return AbstractDialog
     */
    public AbstractDialog getFieldDialog() {
        if (this.summaryDialog == null) {
            return null;
        }

        return this.summaryDialog.getAssociatedDialog(this.fieldDialogID);
    }

    public void setRulesDialogID(final String rulesDialogID) {
        this.rulesDialogID = rulesDialogID;
    }

    public String getRulesDialogID() {
        return this.rulesDialogID;
    }

    public AbstractDialog getRulesDialog() {
        if (this.summaryDialog == null) {
            return null;
        }

        return this.summaryDialog.getAssociatedDialog(this.rulesDialogID);
    }

    /**
     * Gets the foreground color property.
     */
    @Override
    public Color getForeground() {
        return this.foregroundColor;
    }

    // Handles row/column overrides.

    /**
     * Get the foreground color for a cell (row/column) taking into account any properties set by the rules model, if any.
     *
     * @param row
     *            row number
     * @param column
     *            column number
     */
    public Color getForeground(final int row, final int column) {
        final Font f = this.getFont(row, column);
        // A rule sets colors as attributes of the cell font, so the font lookup also gives rule
        // colors.
        final Color c = (Color) f.getAttributes().get(TextAttribute.FOREGROUND);

        return (c != null) ? c : this.getForeground();
    }

    /**
     * Sets the foreground color property.
     *
     * @param foregroundColor
     *            The new color
     */
    @Override
    public void setForeground(final Color foregroundColor) {
        if (foregroundColor != this.foregroundColor) {
            final Color oldColor = this.foregroundColor;

            if (foregroundColor == null) {
                this.foregroundColor = this.defaultForegroundColor;
            } else {
                this.foregroundColor = foregroundColor;
            }

            // The argument is passed on to the superclass as given, even null, while the field
            // uses the default color.
            super.setForeground(foregroundColor);
            this.firePropertyChange(OVTable.FOREGROUND_COLOR_PROPERTY, oldColor, this.foregroundColor);
        }
    }

    public Color getDefaultAltBackground() {
        return this.defaultAltBackgroundColor;
    }

    /**
     * Gets the background color property.
     */
    @Override
    public Color getBackground() {
        return this.backgroundColor;
    }

    /**
     * Get the background color for a cell (row/column) taking into account any properties set by the rules model, if any.
     *
     * @param row
     *            row number
     * @param column
     *            column number
     */
    public Color getBackground(final int row, final int column) {
        // Selection color wins over rule colors and alternate row coloring.
        if (this.isRowSelected(row)) { // Selected row color takes priority.
            return this.getSelectionBackground();
        }

        final Font f = this.getFont(row, column);
        final Color c = (Color) f.getAttributes().get(TextAttribute.BACKGROUND);

        if (c != null) {
            return c;
        }

        // Give every alternate row a different background color.
        if (((row % 2) == 0) && this.altColoring) {
            return this.altBackgroundColor;
        } else {
            return this.getBackground();
        }
    }

    /**
     * Sets the background color property.
     *
     * @param backgroundColor
     *            The new color
     */
    @Override
    public void setBackground(final Color backgroundColor) {
        if (backgroundColor != this.backgroundColor) {
            final Color oldColor = this.backgroundColor;

            if (backgroundColor == null) {
                this.backgroundColor = this.defaultBackgroundColor;
            } else {
                this.backgroundColor = backgroundColor;
            }

            this.firePropertyChange(OVTable.BACKGROUND_COLOR_PROPERTY, oldColor, this.backgroundColor);
        }
    }

    /**
     * Gets the alternate background color property.
     */
    public Color getAltBackground() {
        return this.altBackgroundColor;
    }

    /**
     * Sets the alternate background color property.
     *
     * @param altBackgroundColor
     *            The new color
     */
    public void setAltBackground(final Color altBackgroundColor) {
        if (altBackgroundColor != this.altBackgroundColor) {
            final Color oldColor = this.altBackgroundColor;

            if (altBackgroundColor == null) {
                this.altBackgroundColor = this.defaultAltBackgroundColor;
            } else {
                this.altBackgroundColor = altBackgroundColor;
            }

            this.firePropertyChange(OVTable.ALT_BACKGROUND_COLOR_PROPERTY, oldColor, this.altBackgroundColor);
        }
    }

    /**
     * Gets the alt-coloring property.
     */
    public boolean getAltColoring() {
        return this.altColoring;
    }

    /**
     * Sets the alt-coloring property.
     *
     * @param altColoring
     *            The new bool
     */
    public void setAltColoring(final boolean altColoring) {
        if (altColoring != this.altColoring) {
            final boolean old = this.altColoring;

            this.altColoring = altColoring;
            this.firePropertyChange(OVTable.ALT_COLORING_PROPERTY, old, this.altColoring);
        }
    }

    /**
     * Returns the font for the specified cell, taking into account the font
     * set by a rule on the row. Without such a rule, returns the
     * <code>font</code> property of this table.
     *
     * @param row
     *            The row index (0-based).
     * @param column
     *            The column index (0-based).
     * @return The appropriate font for the specified item.
     */
    public Font getFont(final int row, final int column) {
        // The row's control data is held in column 0.

        final Object object = this.getModel().getValueAt(row, 0);

        if (object instanceof OVTableControlData) {
            final OVTableControlData controlData = (OVTableControlData) object;
            final IRule rule = (IRule) controlData.getProperties().get("Rule");

            if (rule != null) {
                final Map rules = rule.getProperties();

                // First check for Column-specific rules.  These have
                // highest priority.

                Object key = OVTableControlData.createColumnKey(FONT_PROPERTY, column);

                if (rules.containsKey(key)) {
                    return (Font) rules.get(key);
                }

                // Check for Row-specific rules.  These have second
                // highest priority.

                key = OVTableControlData.createRowKey(FONT_PROPERTY);

                if (rules.containsKey(key)) {
                    return (Font) rules.get(key);
                }
            }
        }

        return this.getFont(); // Default font.
    }

    /**
     * Get the current actions enabled for the Column.
     *
     * @param id
     *            Column index to check for enabled commands. -1 implies the OVTable.
     * @return Action[] Enabled actions.
     */
    Action[] getColumnActions(final int id) {
        Action[] actions = null;
        int index = 0;

        if (id != -1) {
            // At most 9 entries: two sort actions, group or ungroup, hide, a separator (null) and
            // four dialog actions; unused trailing slots stay null.
            actions = new Action[9];

            // Model index includes the group header column; sortable and groupable use indexes one
            // lower, hence the -1.
            final int columnId = ((OVTableColumn) this.getOVColumnModel().getColumn(id)).getModelIndex();

            // Handle Sorting/Grouping.
            SortInfo info = this.getGroupable().getInfoByModelIndex(columnId - 1);

            if (info == null) {
                info = this.getSortable().getInfoByModelIndex(columnId - 1);
            }

            if ((info != null) && (info.getSortType() == 1)) { // Ascending
                actions[index++] = new TableColumnAction(this, "Descending", columnId);
                actions[index++] = new TableColumnAction(this, "No Sort", columnId);
            } else if ((info != null) && (info.getSortType() == -1)) { // Descending
                actions[index++] = new TableColumnAction(this, "Ascending", columnId);
                actions[index++] = new TableColumnAction(this, "No Sort", columnId);
            } else {
                actions[index++] = new TableColumnAction(this, "Ascending", columnId);
                actions[index++] = new TableColumnAction(this, "Descending", columnId);
            }

            if (info instanceof GroupInfo) {
                actions[index++] = new TableColumnAction(this, "Ungroup", columnId);
            } else {
                actions[index++] = new TableColumnAction(this, "Group", columnId);
            }

            // Hide is offered only while more than one data column exists (view column 0 is the
            // group header), so the last column cannot be hidden.
            if (this.getColumnModel().getColumnCount() > 2) {
                actions[index++] = new TableColumnAction(this, "Hide", columnId);
            }

            actions[index++] = null;
            actions[index++] = new TableColumnAction(this, "Arrange", -1);
            actions[index++] = new TableColumnAction(this, "Format Rows", -1);
            actions[index++] = new TableColumnAction(this, "Find", -1);
            actions[index++] = new TableColumnAction(this, "Filter", -1);
        } else { // Just the OVTable popup.
            actions = new Action[1];
            actions[index++] = new TableColumnAction(this, "Arrange", -1);
        }

        return actions;
    }

    /**
     * Handle the action from the menu.
     *
     * @param actionEvent
     *            The action event.
     * @param modelIndex
     *            The column's current model index.
     */
    public void handleAction(final ActionEvent actionEvent, final int modelIndex) {
        final String action = actionEvent.getActionCommand();

        if (action.equals("Ascending")) {
            this.modifySortOrder(modelIndex, 1, false /* GROUP */);
        } else if (action.equals("Descending")) {
            this.modifySortOrder(modelIndex, -1, false /* GROUP */);
        } else if (action.equals("No Sort")) {
            this.removeSort(modelIndex);
        } else if (action.equals("Group")) {
            this.group(modelIndex);
        } else if (action.equals("Ungroup")) {
            this.ungroup(modelIndex);
        } else if (action.equals("Hide")) {
            final OVTableColumn column = (OVTableColumn) this.getOVColumnModel().getColumnByModelIndex(modelIndex);

            if (column != null) {
                this.getFieldable().hide(column.getIdentifier());
            }
        } else if (action.equals("Arrange")) {
            this.getFieldDialog().setVisible(true);
        } else if (action.equals("Format Rows")) {
            this.getRulesDialog().setVisible(true);
        } else if (action.equals("Find")) {
            this.getFindDialog().setVisible(true);
        } else if (action.equals("Filter")) {
            this.getFilterDialog().setVisible(true);
        }
    }

    // ----------------------------------------------------------------------------
    // Column Actions
    // ----------------------------------------------------------------------------

    /**
     * The Action class that handles the menu action commands.
     */
    public static class TableColumnAction extends AbstractAction {
        private int index;
        private final OVTable table;

        public TableColumnAction(final OVTable table, final String name, final int index) {
            super(name);
            this.table = table;
            this.index = index;
        }

        /**
         * Implements interface ActionListener.
         */
        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
            this.table.handleAction(actionEvent, this.index);
        }
    }

    // ----------------------------------------------------------------------------
    // Model methods
    // ----------------------------------------------------------------------------

    /**
     * Creates the default column model for this table.
     */
    public TableColumnModel createDefaultColumnModel() {
        final OVTableColumnModel columnModel = new OVTableColumnModel();

        columnModel.addOVTableModelAdapter(this);

        return columnModel;
    }

    public boolean setSortOrder(final List sortOrder) {
        boolean changed = false;
        Vector selection = this.getSelectedObjectIDs();

        // Runs once; the sort order argument is ignored and the method always returns false.
        do {
            try {
                // The NullPointerException is ignored so that a half-built selection state does
                // not stop the reorder.
                this.clearSelection();
            } catch (final NullPointerException e) {
                ; // Ignored.
            }

            this.fireOrderChanged();
            this.selectObjects(selection);
        } while (false);

        return changed;
    }

    /**
     * Sets the filter on the model.
     */
    private boolean setFilterOnModel(final Object filter) {
        boolean result = false;

        // Attempt to restore the selection to whatever it was before and based
        // on the ID of the object the user had selected.

        this.busyCursor();

        try {
            // IDs are stored rather than row indexes because filtering moves rows; the same
            // objects are selected again afterwards.
            final Vector selection = this.getSelectedObjectIDs();

            this.clearSelection();

            if (this.getOVModel() != null) {
                result = this.getOVModel().setFilter(filter);
            }

            // Now re-select.

            this.selectObjects(selection);
        } finally {
            this.restoreCursor();
        }

        return result;
    }

    /**
     * Sets the rules on the model.
     */
    private boolean setRulesOnModel(final Object[] rules) {
        boolean result = false;

        // Attempt to restore the selection to whatever it was before and based
        // on the ID of the object the user had selected.

        this.busyCursor();

        try {
            final Vector selection = this.getSelectedObjectIDs();

            this.clearSelection();

            if (this.getOVModel() != null) {
                result = this.getOVModel().setRules(rules);
            }

            // Now re-select.

            this.selectObjects(selection);
        } finally {
            this.restoreCursor();
        }

        return result;
    }

    /**
     * Sets the filter for the table.
     *
     * @param filter
     *            The filter to set.
     * @return boolean. The result of setting the filter on the filterable.
     */
    public boolean setFilter(final Object filter) {
        return this.getFilterable().setFilter(filter);
    }

    /**
     * Sets the rules for the table.
     *
     * @param rules
     *            The list of rules.
     * @return boolean. The result of setting the rules on the filterable.
     */
    public boolean setRules(final Object[] rules) {
        return this.getFilterable().setRules(rules);
    }

    /**
     * Convert IDs to indexes.
     *
     * @param source
     *            The IDs to convert.
     * @return Vector of converted values, or source if the model cannot convert.
     */
    public Vector convertFromIDs(final Vector source) {
        if ((this.getModel() instanceof OVTableModelAdapter) && (this.getModel() != null)) {
            return ((OVTableModelAdapter) this.getModel()).convertFromIDs(source);
        } else {
            return source;
        }
    }

    /**
     * Convert indexes to IDs.
     *
     * @param source
     *            Contains java.lang.Integer objects.
     * @return Vector of converted values, or source if the model cannot convert.
     */
    public Vector convertToIDs(final Vector source) {
        if ((this.getModel() instanceof OVTableModelAdapter) && (this.getModel() != null)) {
            return ((OVTableModelAdapter) this.getModel()).convertToIDs(source);
        } else {
            return source;
        }
    }

    public JPopupMenu createGroupMenu(final OVTableGroupModel.GroupData groupData, final int column) {
        return new OVTableGroupMenu(this, groupData, column);
    }

    /**
     * Get the current settings as a `localized' string.
     *
     * @return Current other settings.
     */
    public String getOtherText() {
        final MessageFormat mf = new MessageFormat("Header Font: {0}, RowFont: {1}");
        final Object[] args = new Object[] {
            this.describeFont(this.getTableHeader().getFont()), this.describeFont(this.getFont())
        };

        return mf.format(args);
    }

    private String describeFont(final Font font) {
        String styleString = null;
        final int fontStyle = font.getStyle();

        if (fontStyle == Font.PLAIN) {
            styleString = "Plain";
        }

        if (fontStyle == Font.BOLD) {
            styleString = "Bold";
        }

        if (fontStyle == Font.ITALIC) {
            styleString = "Italic";
        }

        if (fontStyle == (Font.ITALIC | Font.BOLD)) {
            styleString = "BoldItalic";
        }

        final MessageFormat mf = new MessageFormat("{0}.{1}.{2}");
        final Object[] args = new Object[] {
            font.getName(), Float.valueOf(font.getSize()), styleString
        };

        return mf.format(args);
    }

    /**
     * Prints the given page of the table.
     *
     * @param graphics
     *            Graphics context (a Graphics2D).
     * @param pageFormat
     *            PageFormat of the page to render.
     * @param pageIndex
     *            Page index of the page to render.
     * @return PAGE_EXISTS or NO_SUCH_PAGE.
     */
    @Override
    public int print(final Graphics graphics, final PageFormat pageFormat, final int pageIndex) throws PrinterException {
        final Graphics2D g2 = (Graphics2D) graphics;

        g2.setPaint(Color.black); // Set default foreground.

        // The page count is recomputed for each call from the current width and row count, so a
        // table resized during printing changes the page total.
        if (pageIndex >= this.getPageCount(g2, pageFormat)) {
            return Printable.NO_SUCH_PAGE;
        }

        // User (0,0) is typically outside the imageable area, so we must
        // translate by the X and Y values in the PageFormat to avoid clipping

        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        this.drawPage(g2, pageFormat, pageIndex);

        // tell the caller that this page is part of the printed document
        return Printable.PAGE_EXISTS;
    }

    /**
     * Draws the header and the details for the target page.
     */
    private void drawPage(final Graphics2D g2, final PageFormat pageFormat, final int pageIndex) {
        final float width = this.getWidth();
        final float height = this.getRowCount() * this.getRowHeight();
        final float headerHeight = this.getTableHeader().getHeight();

        // Compute the number of target printed pages for the width and the
        // height.

        final int targetWidth = (int) Math.ceil(width / pageFormat.getImageableWidth());
        // Pages per column of pages: each printed page loses headerHeight to the repeated header,
        // e.g. 1000 px of rows, 500 px imageable height and a 20 px header give ceil(1000 / 480) =
        // 3.
        final int targetHeight = (int) Math.ceil(height / (pageFormat.getImageableHeight() - headerHeight));

        // Determine the desired target printed page. The pages are established
        // from the left upper corner to the bottom and the left.

        int horizontalPageNumber = 0;

        // Pages are numbered down each vertical strip first, then across; with 3 pages per strip,
        // pageIndex 4 (the fifth page) falls in strip 1, since (1 + 1) * 3 >= 5.
        for (horizontalPageNumber = 0; horizontalPageNumber < targetWidth; horizontalPageNumber++) {
            if (((horizontalPageNumber + 1) * targetHeight) >= (pageIndex + 1)) {
                break;
            }
        }

        int verticalPageNumber = 0;

        // Row of the page within its strip; for pageIndex 4 with 3 pages per strip and strip 1, (1
        // + 1) + 1 * 3 >= 5 gives vertical page 1.
        for (verticalPageNumber = 0; verticalPageNumber < targetHeight; verticalPageNumber++) {
            if (((verticalPageNumber + 1) + (horizontalPageNumber * targetHeight)) >= (pageIndex + 1)) {
                break;
            }
        }

        // Limit the clip to the imageable area.

        g2.clip(new Rectangle2D.Double(0, 0, pageFormat.getImageableWidth(), pageFormat.getImageableHeight()));

        // Prepare to print the target printed page.

        g2.translate(0, headerHeight);
        // Shifts the whole table left and up so that the target page's slice lands inside the
        // clip, below the space kept for the header.
        g2.translate(-horizontalPageNumber * pageFormat.getImageableWidth(),
            -verticalPageNumber * (pageFormat.getImageableHeight() - headerHeight));

        // Print the details for the target printed page.

        this.print(g2);

        // Print the header for the target printed page.

        g2.translate(0, verticalPageNumber * (pageFormat.getImageableHeight() - headerHeight));
        // Undoes the vertical page shift and the header offset so that the header is drawn at the
        // top of every page, keeping only the horizontal shift.
        g2.translate(0, -headerHeight);
        this.getTableHeader().print(g2);
    }

    /**
     * Make a book suitable for printing.
     *
     * @param pageFormat
     *            The page format of the book to create. Null implies the default.
     */
    public Book makeBook(final PageFormat pageFormat) {
        PageFormat modifiedPageFormat = null;

        if (pageFormat == null) {
            modifiedPageFormat = PrinterJob.getPrinterJob().defaultPage();
        } else {
            modifiedPageFormat = pageFormat;
        }

        final Book book = new Book();

        // The graphics context is created here, so it is disposed here too.
        final Graphics g = this.getGraphics();

        book.append(this, modifiedPageFormat, this.getPageCount((Graphics2D) g, modifiedPageFormat));

        if (g != null) {
            g.dispose();
        }

        return book;
    }

    /**
     * Returns the page count of this instance based on the desired target printed page number.
     *
     * @param g2
     *            graphical context for this page.
     * @param pageFormat
     *            PageFormat of the page to render.
     * @return The page count of this instance based on the desired target
     *         printed page number.
     */
    private int getPageCount(final Graphics2D g2, final PageFormat pageFormat) {
        int count = 0;
        final float width = this.getWidth();
        final float height = this.getRowCount() * this.getRowHeight();
        final float headerHeight = this.getTableHeader().getHeight();
        int horizontalPageCount = 0;
        int verticalPageCount = 0;

        // Compute the number of target printed pages for the width and the
        // height.

        horizontalPageCount = (int) Math.ceil(width / pageFormat.getImageableWidth());
        verticalPageCount = (int) Math.ceil(height / (pageFormat.getImageableHeight() - headerHeight));

        // The count equals the product of the height and the width.

        count = horizontalPageCount * verticalPageCount;

        return count;
    }

    public Map getProperties() {
        final Map properties = new HashMap();
        final Map columnProperties;
        Map filterProperties;

        properties.put("OVTable.background", this.getBackground());
        properties.put("OVTable.foreground", this.getForeground());
        properties.put("OVTable.altBackground", this.getAltBackground());
        properties.put("OVTable.font", this.getFont());
        properties.put("OVTable.rowHeight", new Integer(this.getRowHeight()));
        properties.put("OVTable.header.background", this.getTableHeader().getBackground());
        properties.put("OVTable.header.foreground", this.getTableHeader().getForeground());
        properties.put("OVTable.header.font", this.getTableHeader().getFont());
        properties.put("OVTable.resizeMode", new Integer(this.getAutoResizeMode()));

        properties.put("OVTable.showHorizontalLines", this.getShowHorizontalLines() ? Boolean.TRUE : Boolean.FALSE);
        properties.put("OVTable.showVerticalLines", this.getShowVerticalLines() ? Boolean.TRUE : Boolean.FALSE);

        columnProperties = this.getOVColumnModel().getProperties();

        for (Object element : columnProperties.keySet()) {
            final String key = (String) element;

            properties.put("OVTable.columnModel." + key, columnProperties.get(key));
        }

        if (this.getFilterable().getFilter() != null) {
            filterProperties = ((Filter) this.getFilterable().getFilter()).getProperties();

            for (Object element : filterProperties.keySet()) {
                final String key = (String) element;

                properties.put("OVTable.filter." + key, filterProperties.get(key));
            }
        }

        properties.put("OVTable.sortIndexes", new Integer(this.getSortable().getSortOrder().size()));

        int sortIndex = 0;

        for (Object element : this.getSortable().getSortOrder()) {
            final SortInfo info = (SortInfo) element;

            properties.put("OVTable.sortIndex_" + sortIndex + ".modelIndex", new Integer(info.getModelIndex()));
            properties.put("OVTable.sortIndex_" + sortIndex + ".sortType", new Integer(info.getSortType()));
            sortIndex++;
        }

        properties.put("OVTable.groupIndexes", new Integer(this.getGroupable().getGroupOrder().size()));

        int groupIndex = 0;

        for (Object element : this.getGroupable().getGroupOrder()) {
            final GroupInfo info = (GroupInfo) element;

            properties.put("OVTable.groupIndex_" + groupIndex + ".modelIndex", new Integer(info.getModelIndex()));
            properties.put("OVTable.groupIndex_" + groupIndex + ".sortType", new Integer(info.getSortType()));
            properties.put("OVTable.groupIndex_" + groupIndex + ".showColumn", new Boolean(info.getShowColumn()));
            groupIndex++;
        }

        return properties;
    }

    /**
     * @param properties
     *            A Map of name/object pairs.
     */
    public void setProperties(final Map properties) {
        // Set normal TableUI properties.

        this.setBackground((Color) properties.get("OVTable.background"));
        this.setForeground((Color) properties.get("OVTable.foreground"));
        this.setAltBackground((Color) properties.get("OVTable.altBackground"));
        this.setFont((Font) properties.get("OVTable.font"));

        // The map must hold every key that getProperties writes; a missing number or boolean key
        // throws a NullPointerException on unboxing.
        this.setRowHeight(((Integer) properties.get("OVTable.rowHeight")).intValue());
        this.getTableHeader().setBackground((Color) properties.get("OVTable.header.background"));
        this.getTableHeader().setForeground((Color) properties.get("OVTable.header.foreground"));
        this.getTableHeader().setFont((Font) properties.get("OVTable.header.font"));
        this.setAutoResizeMode(((Integer) properties.get("OVTable.resizeMode")).intValue());
        this.setShowHorizontalLines(((Boolean) properties.get("OVTable.showHorizontalLines")).booleanValue());
        this.setShowVerticalLines(((Boolean) properties.get("OVTable.showVerticalLines")).booleanValue());

        // Now build up column model, filter, group and sort properties and set
        // them.

        final Map columnModelProperties = new HashMap();

        final Map filterProperties = new HashMap();

        for (Object element : properties.keySet()) {
            final String key = (String) element;

            if (key.startsWith("OVTable.columnModel.")) {
                // 20 is the length of "OVTable.columnModel.", so only the suffix is stored.
                columnModelProperties.put(key.substring(20), properties.get(key));
            }

            if (key.startsWith("OVTable.filter.")) {
                // 15 is the length of "OVTable.filter.".
                filterProperties.put(key.substring(15), properties.get(key));
            }
        }

        this.getOVColumnModel().setProperties(this.getFieldable(), columnModelProperties);

        if (filterProperties.size() > 0) {
            final Filter filter = new Filter();

            filter.setProperties(this.getFilterable(), filterProperties);
            this.getFilterable().setFilter(filter);
        } else {
            this.getFilterable().setFilter(null);
        }

        // Sort and group entries are read back by position; their model indexes are already
        // 0-based and are not shifted here.
        final int sortIndexes = ((Integer) properties.get("OVTable.sortIndexes")).intValue();

        this.getSortable().clear();

        if (sortIndexes > 0) {
            for (int i = 0; i < sortIndexes; i++) {
                final int modelIndex = ((Integer) properties.get("OVTable.sortIndex_" + i + ".modelIndex")).intValue();
                final int sortType = ((Integer) properties.get("OVTable.sortIndex_" + i + ".sortType")).intValue();
                final SortInfo info = this.getSortable().createSortInfo(modelIndex);

                info.setSortType(sortType);
                this.getSortable().add(info);
            }
        }

        final int groupIndexes = ((Integer) properties.get("OVTable.groupIndexes")).intValue();

        this.getGroupable().clear();

        if (groupIndexes > 0) {
            for (int i = 0; i < groupIndexes; i++) {
                final int modelIndex = ((Integer) properties.get("OVTable.groupIndex_" + i + ".modelIndex")).intValue();
                final int sortType = ((Integer) properties.get("OVTable.groupIndex_" + i + ".sortType")).intValue();
                final boolean showColumn = ((Boolean) properties.get("OVTable.groupIndex_" + i + ".showColumn")).booleanValue();
                final GroupInfo info = this.getGroupable().createGroupInfo(modelIndex);

                info.setSortType(sortType);
                info.setShowColumn(showColumn);
                this.getGroupable().add(info);
            }
        }

        this.fireOrderChanged();
    }

    public void setFilterDialogID(final String filterDialogID) {
        this.filterDialogID = filterDialogID;
    }

    public String getFilterDialogID() {
        return this.filterDialogID;
    }

    /**
     * @return AbstractDialog
     */
    public AbstractDialog getFilterDialog() {
        if (this.summaryDialog == null) {
            return null;
        }

        return this.summaryDialog.getAssociatedDialog(this.filterDialogID);
    }

    /**
     * Updates the UI of the summary dialog and of this table.
     *
     * @see JComponent#updateUI
     */
    @Override
    public void updateUI() {
        // Update sub components.

        if (this.summaryDialog != null) {
            this.summaryDialog.updateUI();
        }

        super.updateUI();
    }

    /**
     * Returns the UI class ID of this UI.  In this case, <code>OVTableUI</code>.
     *
     * @return The UI class ID of this UI
     */
    @Override
    public String getUIClassID() {
        return "OVTableUI";
    }

    // ------------------------------------------------------------------------
    // The following methods provide support for getting and setting location
    // as well as anchors (where the table selection has the same location as
    // the anchor and lead) as well as explicit selection of table data.
    // ------------------------------------------------------------------------

    /**
     * Gets the anchor location.
     *
     * @return The anchor location.
     */
    public int[] getAnchorLocation() {
        final int[] anchor = new int[2];

        anchor[0] = this.getSelectionModel().getAnchorSelectionIndex();
        anchor[1] = this.getColumnModel().getSelectionModel().getAnchorSelectionIndex();

        return anchor;
    }

    /**
     * Gets the lead location.
     *
     * @return The lead location.
     */
    public int[] getLeadLocation() {
        final int[] lead = new int[2];

        lead[0] = this.getSelectionModel().getLeadSelectionIndex();
        lead[1] = this.getColumnModel().getSelectionModel().getLeadSelectionIndex();

        return lead;
    }

    /**
     * Sets the anchor location.
     *
     * @param row
     *            The anchor row index (-1 is acceptable).
     * @param column
     *            The anchor column index (-1 is acceptable).
     */
    public void setAnchorLocation(final int row, final int column) {
        this.getSelectionModel().setAnchorSelectionIndex(row);
        this.getColumnModel().getSelectionModel().setAnchorSelectionIndex(column);
    }

    /**
     * Sets the anchor location.
     *
     * @param anchor
     *            The anchor x/y (row/column) values.
     */
    public void setAnchorLocation(final int[] anchor) {
        this.setAnchorLocation(anchor[0], anchor[1]);
    }

    /**
     * Sets the lead location.
     *
     * @param row
     *            The lead row index (-1 is acceptable).
     * @param column
     *            The lead column index (-1 is acceptable).
     */
    public void setLeadLocation(final int row, final int column) {
        this.getSelectionModel().setLeadSelectionIndex(row);
        this.getColumnModel().getSelectionModel().setLeadSelectionIndex(column);
    }

    /**
     * Sets the lead location.
     *
     * @param lead
     *            The lead x/y (row/column) values.
     */
    public void setLeadLocation(final int[] lead) {
        this.setLeadLocation(lead[0], lead[1]);
    }

    /**
     * Returns the default selection model created when this table is created.
     * Subclasses can override this method to return a custom <code>ListSelectionModel</code>.
     * @see DefaultListSelectionModel
     */
    @Override
    protected ListSelectionModel createDefaultSelectionModel() {
        return new OVTableDefaultListSelectionModel(this);
    }

    /**
     * Selects the rows and columns specified.
     *
     * @see DefaultListSelectionModel
     */
    public void changeSelection(final int rowIndex, final int columnIndex, final boolean toggle, final boolean extend,
        final boolean anchorOnly) {
        if (this.getAutoscrolls()) {
            final Rectangle cellRect = this.getCellRect(rowIndex, columnIndex, true);

            if (cellRect != null) {
                this.scrollRectToVisible(cellRect);
            }
        }

        final ListSelectionModel rsm = this.getSelectionModel();
        final ListSelectionModel csm = this.getColumnModel().getSelectionModel();

        // Columns are set before rows, so row selection listeners see the new column.
        this.changeSelectionModel(csm, columnIndex, toggle, extend, anchorOnly);
        this.changeSelectionModel(rsm, rowIndex, toggle, extend, anchorOnly);
    }

    /**
     * Selects objects on the model taking into account the selection mode for this table.
     *
     * @see DefaultListSelectionModel
     */
    private void changeSelectionModel(final ListSelectionModel selectionModel, final int index, final boolean toggle,
        final boolean extend, final boolean anchorOnly) {
        // With anchorOnly the selection is left alone and only the anchor moves.
        if (anchorOnly) {
            selectionModel.setAnchorSelectionIndex(index);

            return;
        }

        if (extend) {
            if (toggle) {
                // Toggle and extend together apply the anchor's state over the range from the
                // anchor to index.
                if (selectionModel.isSelectedIndex(selectionModel.getAnchorSelectionIndex())) {
                    selectionModel.addSelectionInterval(selectionModel.getAnchorSelectionIndex(), index);
                } else {
                    selectionModel.removeSelectionInterval(selectionModel.getAnchorSelectionIndex(), index);
                }

                selectionModel.setAnchorSelectionIndex(index);
            } else {
                selectionModel.setLeadSelectionIndex(index);
                selectionModel.setSelectionInterval(selectionModel.getAnchorSelectionIndex(), index);
            }
        } else {
            if (toggle) {
                if (selectionModel.isSelectedIndex(index)) {
                    selectionModel.removeSelectionInterval(index, index);
                } else {
                    selectionModel.addSelectionInterval(index, index);
                }
            } else {
                selectionModel.setSelectionInterval(index, index);
            }
        }
    }

    /**
     * Selects the location indicate by the current anchor selection.
     */
    public void selectAnchor(final boolean toggle, final boolean extend) {
        final ListSelectionModel rsm = this.getSelectionModel();
        final ListSelectionModel csm = this.getColumnModel().getSelectionModel();

        final int leadx = rsm.getLeadSelectionIndex();
        final int leady = csm.getLeadSelectionIndex();
        final int anchorx = rsm.getAnchorSelectionIndex();
        final int anchory = csm.getAnchorSelectionIndex();

        // Clear existing records if not toggling.

        if (!toggle) {
            rsm.clearSelection();
            csm.clearSelection();
        }

        // Process selection range or just the single location.

        if (extend) {
            // A toggled range from an unselected lead is removed; otherwise it is added.
            if (toggle && !this.isCellSelected(leadx, leady)) { // We assume the
                                                               // lead is
                                                               // contiguous with
                                                               // the last
                                                               // selection.
                rsm.removeSelectionInterval(anchorx, leadx);
                csm.removeSelectionInterval(anchory, leady);
            } else {
                rsm.addSelectionInterval(anchorx, leadx);
                csm.addSelectionInterval(anchory, leady);
            }
        } else {
            if (toggle && rsm.isSelectedIndex(anchorx)) {
                rsm.removeSelectionInterval(anchorx, anchorx);
            } else {
                rsm.addSelectionInterval(anchorx, anchorx);
                rsm.setLeadSelectionIndex(anchorx);
            }

            if (toggle && csm.isSelectedIndex(anchory)) {
                csm.removeSelectionInterval(anchory, anchory);
            } else {
                csm.addSelectionInterval(anchory, anchory);
                csm.setLeadSelectionIndex(anchory);
            }
        }
    }

    /**
     * Determines if the row at the specified row index contains a group header.
     *
     * @param row
     *            The row index (0-based).
     * @return boolean a value of true is returned if the row contains a group
     *         header.
     */
    public boolean groupRow(final int row) {
        // A row outside the table, such as an anchor of -1, is no group row.
        final Object o = ((row < 0) || (row >= this.getRowCount())) ? null : this.getModel().getValueAt(row, 0);

        // Group header rows hold a GroupData in model column 0.
        if ((o != null) && (o instanceof OVTableGroupModel.GroupData)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Changes the expand/collapsed state of a group header using the supplied value.
     *
     * @param row
     *            The row index (0-based).
     * @param state
     *            true if the header is to be expanded and false if it is to be collapsed.
     * @return boolean a value of true is returned if the collapse state changed
     *         for a column group.
     */
    public boolean changeGroup(final int row, final boolean state) {
        final Object o = this.getModel().getValueAt(row, 0);

        if ((o != null) && (o instanceof OVTableGroupModel.GroupData)) {
            final OVTableGroupModel.GroupData groupData = (OVTableGroupModel.GroupData) o;

            if (state == groupData.getExpanded()) {
                return false; // No change.
            } else {
                // Changing expansion can change the row count, so the revalidate below is needed.
                groupData.setExpanded(!groupData.getExpanded());

                // Force a resize since the row count may have changed.
                this.revalidate();

                return true;
            }
        } else {
            return false;
        }
    }

    public void modifySortOrder(final int modelIndex) {
        this.modifySortOrder(modelIndex, 0, false);
    }

    public void modifySortOrder(final int modelIndex, final boolean group) {
        this.modifySortOrder(modelIndex, 0, group);
    }

    /**
     * Sets the column sort order by creating a SortInfo object.
     *
     * @param modelIndex
     *            The column model index to use as a sorting key.
     */
    public void modifySortOrder(final int modelIndex, final int sortType, final boolean group) {
        // Skip the GroupHeader column on the model.
        final SortInfo info = this.getSortable().getInfoByModelIndex(modelIndex - 1);

        if (info != null) {
            info.setSortType(sortType);

            if (group) {
                this.getSortable().clear();
                this.getSortable().add(info);
            }
        }

        // Skip the GroupHeader column on the model.
        final GroupInfo ginfo = this.getGroupable().getInfoByModelIndex(modelIndex - 1);

        if (ginfo != null) {
            ginfo.setSortType(sortType);
        }

        // Only a column with neither sort nor group info gets a new sort key; with group true it
        // replaces all existing sort keys.
        if ((info == null) && (ginfo == null)) {
            // Skip the GroupHeader column on the model.
            final SortInfo si = this.getSortable().createSortInfo(modelIndex - 1);

            si.setSortType(sortType);

            if (group) {
                this.getSortable().clear();
            }

            this.getSortable().add(si);
            this.fireOrderChanged();

            if (this.summaryDialog != null) {
                this.summaryDialog.updateAll();
            }

            return;
        }

        this.fireOrderChanged();

        if (this.summaryDialog != null) {
            this.summaryDialog.updateAll();
        }
    }

    public void removeSort(final int modelIndex) {
        // Skip the GroupHeader column on the model.
        this.getSortable().removeByModelIndex(modelIndex - 1);

        this.fireOrderChanged();

        if (this.summaryDialog != null) {
            this.summaryDialog.updateAll();
        }
    }

    /**
     * Adds a column group from a column.
     *
     * @param modelIndex
     *            The column model index to use as a sorting key.
     */
    public void group(final int modelIndex) {
        // Skip the GroupHeader column on the model.
        final GroupInfo info = this.getGroupable().getInfoByModelIndex(modelIndex - 1);

        if (info != null) {
            info.setSortType(0);
        } else {
            // A column that is already grouped only has its sort type reset to 0 instead of being
            // added again.
            this.getGroupable().addByModelIndex(modelIndex - 1);
        }

        this.fireOrderChanged();

        if (this.summaryDialog != null) {
            this.summaryDialog.updateAll();
        }
    }

    /**
     * Removes the column group of a column.
     *
     * @param modelIndex
     *            The column model index to use as a sorting key.
     */
    public void ungroup(final int modelIndex) {
        // Skip the GroupHeader column on the model.
        this.getGroupable().removeByModelIndex(modelIndex - 1);
        this.fireOrderChanged();

        if (this.summaryDialog != null) {
            this.summaryDialog.updateAll();
        }
    }

    /**
     * This message does the work of sending the sort and group order to the OVTableModelAdapter.  This should be called after arranging
     * the sort and group order to have OVTable do the groups and sort.
     */
    public void fireOrderChanged() {
        this.busyCursor();

        try {
            final List sortOrder = this.getSortable().getSortOrder(); // The sort order as model indexes.
            final List groupOrder = this.getGroupable().getGroupOrder(); // The group order as model indexes.
            final OVTableModelAdapter model = this.getOVModel();

            if (model != null) {
                final List sortAndGroupOrder = new ArrayList();

                for (int i = 0; i < groupOrder.size(); i++) {
                    try {
                        // Clones are shifted by +1 for model column 0, so the stored group infos
                        // keep 0-based field indexes.
                        final GroupInfo groupInfo = (GroupInfo) ((GroupInfo) groupOrder.get(i)).clone();
                        // Offset by +1 for the GroupHeader column on the model.
                        final int modelIndex = groupInfo.getModelIndex() + 1;

                        groupInfo.setModelIndex(modelIndex);
                        sortAndGroupOrder.add(groupInfo);

                        OVTableColumn column = null;

                        column = (OVTableColumn) this.getOVColumnModel().getColumnByModelIndex(modelIndex);

                        // Insert a new column or hide a column in the order
                        // change.

                        if ((column == null) && groupInfo.getShowColumn()) {
                            column = this.createColumnFromModelIndex(modelIndex);
                            this.getColumnModel().addColumn(column);
                        } else if ((column != null) && !groupInfo.getShowColumn()) {
                            // A group column marked not shown is hidden via the fieldable, which
                            // rebuilds the columns.
                            this.getFieldable().hide(column.getIdentifier());
                        }
                    } catch (final CloneNotSupportedException e) {
                        ;
                    }
                }

                for (int i = 0; i < sortOrder.size(); i++) {
                    try {
                        final SortInfo info = (SortInfo) ((SortInfo) sortOrder.get(i)).clone();

                        // Offset by +1 for the GroupHeader column on the
                        // model.
                        info.setModelIndex(info.getModelIndex() + 1);
                        sortAndGroupOrder.add(info);
                    } catch (final CloneNotSupportedException e) {
                        ;
                    }
                }

                // Group keys come before sort keys in the one list handed to the model.
                model.setSortOrder(sortAndGroupOrder); // Sets sorting and
                                                       // grouping.

                this.invalidate();

                if (this.getTableHeader() != null) {
                    this.getTableHeader().invalidate();
                }

                if ((this.getParent() != null) && (this.getParent() instanceof JViewport)) {
                    final JViewport viewport = (JViewport) this.getParent();

                    viewport.invalidate();
                    viewport.revalidate();
                }
            }
        } finally {
            this.restoreCursor();
        }
    }

    /**
     * Gets the sort order.
     */
    public List getSortOrder() {
        return this.getSortable().getSortOrder();
    }

    /**
     * Create an OVTableColumn from a model index.
     */
    public OVTableColumn createColumnFromModelIndex(final int modelIndex) {
        final TableColumn column = new TableColumn(modelIndex);
        final OVTableColumn newColumn = new OVTableColumn(column);

        newColumn.setDataTypeFactory(this.getDataTypeFactory());

        String label = this.getModel().getColumnName(modelIndex);

        newColumn.setHeaderValue(this.getFieldable().getLabel(label));
        newColumn.setIdentifier(label);

        return newColumn;
    }

    /**
     * Gets the position of the column in the sort order.
     *
     * @param modelIndex
     *            Model index of the column to check.
     *
     * @return int An integer which representing the position of the column in the sortable order. A zero (0) indicates it is
     *         the first and -1 means the column is not sorted.
     */
    public int getSortOrderIndex(final int modelIndex) {
        // Skip the GroupHeader column on the model.
        return this.getSortable().indexOfModelIndex(modelIndex - 1);
    }

    public void setFindDialog(final String dialogExp, final Object[] parms) {
        try {
            this.lazyFindDialog = new LazyObject(dialogExp, parms);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void setFindDialog(final AbstractDialog dialog) {
        try {
            this.lazyFindDialog = new LazyObject(dialog);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public AbstractDialog getFindDialog() {
        try { // Default is to create it on the fly.
            if (this.lazyFindDialog == null) {
                this.lazyFindDialog = new LazyObject("com.hp.ov.ui.swing.dialog.find.FindDialog", new Object[] {
                    this, this.getFindable(), this.getFilterable()
                });
            }

            return (AbstractDialog) this.lazyFindDialog.getObject();
        } catch (final Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    // **************************************************************************
    // For subclass to override.
    // **************************************************************************

    /**
     * Discharges the summary dialogs when the table is hidden. The
     * visibility of the component itself is left unchanged.
     *
     * @param aFlag
     *            False to discharge the dialogs.
     */
    @Override
    public void setVisible(final boolean aFlag) {
        // Deliberately does not call super, so the component stays visible.
        if (!aFlag && (this.summaryDialog != null)) {
            this.summaryDialog.dischargeDialogs();
        }
    }

    public void highlight(final Object[] objects) {
        this.busyCursor();

        try {
            this.highlightIds.clear();

            if ((objects != null) && (objects.length > 0)) {
                for (int i = 0; i < objects.length; i++) {
                    this.highlightIds.add(objects[i]);
                    this.expandToObject(objects[i]);
                }

                this.showObject(objects[0]);
            }

            this.repaint(); // Must display highlighting !!!
        } finally {
            this.restoreCursor();
        }
    }

    public void expandToObject(final Object object) {
        if (this.getModel() instanceof OVTableModelAdapter) {
            ((OVTableModelAdapter) this.getModel()).expandToObject(object);
        }
    }

    /**
     * Is a row (object) highlighted?
     *
     * @return boolean True if the row is highlighted.
     */
    public boolean isHighlighted(final int row) {
        final Vector indexes = new Vector();

        indexes.add(new Integer(row));

        final Vector ids = this.convertToIDs(indexes);

        // Rows with no ID, such as group headers, are never highlighted.
        if (ids.size() == 0) {
            return false;
        }

        return this.highlightIds.containsAll(ids);
    }

    /**
     * Causes this table to lay out its rows and columns.  Overridden so that columns can be resized accordingly.
     *
     * @see Scrollable#getScrollableTracksViewportHeight
     * @see Scrollable#getScrollableTracksViewportWidth
     */
    @Override
    public void doLayout() {
        final TableColumn resizingColumn = this.getResizingColumn();

        if (resizingColumn == null) {
            this.setWidthsFromPreferredWidths(false);
        } else {
            // Distribute the delta over the columns chosen by the resize mode.

            final int columnIndex = this.viewIndexForColumn(resizingColumn);
            // Positive delta means the table is wider than its columns, negative means the columns
            // overflow it.
            final int delta = this.getWidth() - this.getColumnModel().getTotalColumnWidth();

            this.accommodateDelta(columnIndex, delta);
            // Give any remaining delta to the resizing column.
            final int remainingDelta = this.getWidth() - this.getColumnModel().getTotalColumnWidth();

            // Bounds on the other columns can leave part of the delta unassigned; the resized
            // column takes the rest so the columns fill the table width.
            if ((remainingDelta != 0) && (this.autoResizeMode != AUTO_RESIZE_OFF)) {
                resizingColumn.setWidth(resizingColumn.getWidth() + remainingDelta);
            }
        }

        this.layout();
    }

    private TableColumn getResizingColumn() {
        return (this.tableHeader == null) ? null : this.tableHeader.getResizingColumn();
    }

    private int viewIndexForColumn(final TableColumn aColumn) {
        final TableColumnModel tcm = this.getColumnModel();

        for (int column = 0; column < tcm.getColumnCount(); column++) {
            if (tcm.getColumn(column) == aColumn) {
                return column;
            }
        }

        return -1;
    }

    /**
     * Resizes the columns to fit the table width.  With a column index of -1
     * all widths are taken from the preferred widths; with resizing off the
     * column's preferred width is set to its width; otherwise the width
     * difference is distributed according to the resize mode.
     *
     * @param column
     *            the column index to resize or -1
     */
    @Override
    public void sizeColumnsToFit(final int column) {
        if (column == -1) {
            this.setWidthsFromPreferredWidths(false);
        } else {
            if (this.autoResizeMode == AUTO_RESIZE_OFF) {
                final TableColumn tableColumn = this.getColumnModel().getColumn(column);

                tableColumn.setPreferredWidth(tableColumn.getWidth());
            } else {
                this.accommodateDelta(column, this.getWidth() - this.getColumnModel().getTotalColumnWidth());
            }
        }
    }

    private void setWidthsFromPreferredWidths(final boolean inverse) {
        final int totalWidth = this.getWidth();
        final int totalPreferred = this.getPreferredSize().width;
        final int target = !inverse ? totalWidth : totalPreferred;
        final TableColumnModel cm = this.columnModel;

        /**
         * inverse = false: resize the actual widths of the columns to match the table width, using the preferred widths as the
         * mid-points.
         *
         * inverse = true: resize the preferred widths of the columns to match the preferred table width, using the actual widths as
         * the mid-points.
         *
         * The group header column (index 0) is sized to 25 pixels per group level.
         */

        this.adjustSizes(target, new Resizable3() {
            @Override
            public int getElementCount() {
                return cm.getColumnCount();
            }

            @Override
            public int getLowerBoundAt(final int i) {
                if (i == 0) {
                    // Column 0 is the group header column; its width is fixed at 25 pixels per
                    // group level, e.g. 2 groups give 50, and 0 with no grouping.
                    return OVTable.this.getGroupable().getGroupOrder().size() * 25;
                }

                return cm.getColumn(i).getMinWidth();
            }

            @Override
            public int getUpperBoundAt(final int i) {
                if (i == 0) {
                    return OVTable.this.getGroupable().getGroupOrder().size() * 25;
                }

                return cm.getColumn(i).getMaxWidth();
            }

            @Override
            public int getMidPointAt(final int i) {
                if (!inverse) {
                    if (i == 0) {
                        return OVTable.this.getGroupable().getGroupOrder().size() * 25;
                    }

                    return cm.getColumn(i).getPreferredWidth();
                } else {
                    return cm.getColumn(i).getWidth();
                }
            }

            @Override
            public void setSizeAt(final int newSize, final int i) {
                // Let the group header column go below its minimum width.
                if (i == 0) {
                    // The min width is cleared first because TableColumn.setWidth keeps the width
                    // at or above the min width, which would stop a zero-width group column. Its
                    // preferred width follows, so the table's preferred width holds no spare 75.
                    cm.getColumn(i).setMinWidth(0);
                    cm.getColumn(i).setPreferredWidth(newSize);
                }

                if (!inverse) {
                    cm.getColumn(i).setWidth(newSize);
                } else {
                    cm.getColumn(i).setPreferredWidth(newSize);
                }
            }
        }, inverse);
    }

    /*
     * Distribute delta over the columns indicated by the resize mode.
     */
    private void accommodateDelta(final int resizingColumnIndex, final int delta) {
        final int columnCount = this.getColumnCount();
        int first = 0;
        int end = 0;

        switch (this.autoResizeMode) {
        case AUTO_RESIZE_NEXT_COLUMN:
            // With the last column being resized, first equals the column count and no column is
            // adjusted.
            first = resizingColumnIndex + 1;
            end = (first < columnCount) ? first + 1 : columnCount;

            break;

        case AUTO_RESIZE_SUBSEQUENT_COLUMNS:
            first = resizingColumnIndex + 1;
            end = columnCount;

            break;

        case AUTO_RESIZE_LAST_COLUMN:
            first = columnCount - 1;
            end = first + 1;

            break;

        case AUTO_RESIZE_ALL_COLUMNS:
            first = 0;
            end = columnCount;

            break;

        default:
            // With AUTO_RESIZE_OFF, or any other mode, no other column absorbs the change.
            return;
        }

        final int start = first;
        final int limit = end;
        final TableColumnModel cm = this.columnModel;

        final Resizable3 r = new Resizable3() {
            @Override
            public int getElementCount() {
                return limit - start;
            }

            @Override
            public int getLowerBoundAt(final int i) {
                if ((i + start) == 0) {
                    return OVTable.this.getGroupable().getGroupOrder().size() * 25;
                }

                return cm.getColumn(i + start).getMinWidth();
            }

            @Override
            public int getUpperBoundAt(final int i) {
                if ((i + start) == 0) {
                    return OVTable.this.getGroupable().getGroupOrder().size() * 25;
                }

                return cm.getColumn(i + start).getMaxWidth();
            }

            @Override
            public int getMidPointAt(final int i) {
                if ((i + start) == 0) {
                    return OVTable.this.getGroupable().getGroupOrder().size() * 25;
                }

                return cm.getColumn(i + start).getWidth();
            }

            @Override
            public void setSizeAt(final int newSize, final int i) {
                // Let the group header column go below its minimum width.
                if ((i + start) == 0) {
                    cm.getColumn(i + start).setMinWidth(0);
                }

                cm.getColumn(i + start).setWidth(newSize);
            }
        };

        int totalWidth = 0;

        for (int i = first; i < end; i++) {
            totalWidth += this.columnModel.getColumn(i).getWidth();
        }

        this.adjustSizes(totalWidth + delta, r, false);
        // After the widths change, the preferred widths are brought back in line with the actual
        // widths so that later layouts keep the user's resize.
        this.setWidthsFromPreferredWidths(true);
    }

    /*
     * Distribute the mismatch (target-midPointTotal) to move each point nearer to its corresponding upper or lower bound.  Points
     * exactly at the mid-point will not move.  Points below the midpoint will move toward the lower bound.  Points above the midpoint
     * will move towards the upper bound.
     */
    private void adjustSizes(final long target, final Resizable3 r, final boolean inverse) {
        // Mid-point driven distribution: the sum of mid-points decides whether sizes shrink toward
        // the lower bounds or grow toward the upper bounds.
        final int N = r.getElementCount();
        long midSum = 0;

        for (int i = 0; i < N; i++) {
            midSum += r.getMidPointAt(i);
        }

        // Use the range between the lower bounds and the mid points, or
        // between the mid points and the upper bounds.
        final Resizable2 rr = ((target < midSum) == !inverse) ? new Resizable2() {
            @Override
            public int getElementCount() {
                return r.getElementCount();
            }

            @Override
            public int getLowerBoundAt(final int i) {
                return r.getLowerBoundAt(i);
            }

            @Override
            public int getUpperBoundAt(final int i) {
                return r.getMidPointAt(i);
            }

            @Override
            public void setSizeAt(final int newSize, final int i) {
                r.setSizeAt(newSize, i);
            }
        } : new Resizable2() {
            @Override
            public int getElementCount() {
                return r.getElementCount();
            }

            @Override
            public int getLowerBoundAt(final int i) {
                return r.getMidPointAt(i);
            }

            @Override
            public int getUpperBoundAt(final int i) {
                return r.getUpperBoundAt(i);
            }

            @Override
            public void setSizeAt(final int newSize, final int i) {
                r.setSizeAt(newSize, i);
            }
        };

        // The inner call clamps the target only when it is not inverse, so in the normal direction
        // columns never leave [lower, mid] or [mid, upper].
        this.adjustSizes(target, rr, !inverse);
    }

    /*
     * Distribute mismatch over the elements without regard to a mid-point.
     */
    private void adjustSizes(final long target, final Resizable2 r, final boolean limit) {
        long lowerBound = 0;
        long upperBound = 0;
        long targetCopy = target;

        for (int i = 0; i < r.getElementCount(); i++) {
            lowerBound += r.getLowerBoundAt(i);
            upperBound += r.getUpperBoundAt(i);
        }

        if (limit) {
            targetCopy = Math.min(Math.max(lowerBound, targetCopy), upperBound);
        }

        for (int i = 0; i < r.getElementCount(); i++) {
            final int lowerBoundI = r.getLowerBoundAt(i);
            final int upperBoundI = r.getUpperBoundAt(i);

            int newSize;

            // When every range is empty each element is set to its lower bound, which also avoids
            // dividing by zero.
            if (lowerBound == upperBound) {
                newSize = lowerBoundI;
            } else {
                // Each element gets the same fraction of its own range; with bounds 100..200 and
                // 50..150 and a target of 250, f = (250 - 150) / (350 - 150) = 0.5, so the sizes
                // are 150 and 100.
                final double f = (double) (targetCopy - lowerBound) / (double) (upperBound - lowerBound);

                newSize = (int) Math.round((lowerBoundI + (f * (upperBoundI - lowerBoundI))));
            }

            r.setSizeAt(newSize, i);
            // Removing the assigned size and this element's bounds from the running totals lets
            // the last element take up rounding remainders, so the sizes add up to the target.
            targetCopy = targetCopy - newSize;
            lowerBound = lowerBound - lowerBoundI;
            upperBound = upperBound - upperBoundI;
        }
    }

    /**
     * Overridden method. Passes column moves on to the fieldable.
     *
     * @param e
     *            javax.swing.event.TableColumnModelEvent
     */
    @Override
    public void columnMoved(final TableColumnModelEvent e) {
        super.columnMoved(e);

        // View index 0 holds the group header column, so moves to or from it are not passed to the
        // fieldable, nor are moves during a column rebuild.
        if (!this.loadingColumns && (e.getFromIndex() > 0) && (e.getToIndex() > 0) && (e.getFromIndex() != e.getToIndex())) {
            final TableColumn column = this.getColumnModel().getColumn(e.getToIndex());

            this.getFieldable().move(column.getIdentifier(), e.getToIndex() - e.getFromIndex());
        }
    }

    /**
     * Update the fieldable when the widths change.
     *
     * @param e
     *            javax.swing.event.ChangeEvent
     */
    @Override
    public void columnMarginChanged(final ChangeEvent e) {
        final TableColumn column;

        synchronized (this.getTreeLock()) {
            // Guards against re-entry, because setting widths inside the handler fires more margin
            // events.
            if (this.changingColumns) {
                return;
            }

            this.changingColumns = true;

            if (this.isEditing()) {
                this.removeEditor();
            }

            // With resizing off only the column being resized is stored and
            // its preferred width updated; otherwise all widths are stored.
            column = this.getResizingColumn();

            // With resizing off only the dragged column changes, so only its width is stored.
            if ((column != null) && (this.autoResizeMode == AUTO_RESIZE_OFF)) {
                this.getFieldable().setWidth(column.getIdentifier(), column.getWidth());
                column.setPreferredWidth(column.getWidth());
            } else if (!this.loadingColumns) {
                for (int i = 0; i < this.getColumnCount(); i++) {
                    final TableColumn c = this.getColumnModel().getColumn(i);

                    // Model index 0 is the group header column, whose width comes from the group
                    // count rather than from the fieldable.
                    if (c.getModelIndex() != 0) { // Skip the GROUP column.
                        this.getFieldable().setWidth(c.getIdentifier(), c.getWidth());
                    }
                }
            }

            this.resizeAndRepaint();
            this.changingColumns = false;
        }
    }

    /**
     * Implements the <code>ListSelectionListener</code> interface.
     */
    @Override
    public void columnSelectionChanged(final ListSelectionEvent e) {
        this.accessValueChanged(e);
        super.columnSelectionChanged(e);
    }

    /*
     * Rebuilds the column model from the visible fields of the fieldable.
     */
    public void createDefaultColumnsFromModel() {
        // Blocks columnMoved and columnMarginChanged from writing back into the fieldable while
        // the columns are being rebuilt.
        this.loadingColumns = true;

        final int count = this.getFieldable().getSelectionCount();
        final OVTableColumnModel newColumnModel = new OVTableColumnModel();

        // The table model reserves model column 0 for group header data, so every column model
        // starts with this column.
        TableColumn tc = new TableColumn(0); // Column for the GroupHeader on the model.
        tc.setHeaderValue("");
        tc.setIdentifier("OVTable.GroupHeader");
        newColumnModel.addColumn(tc);

        for (int i = 0; i < count; i++) {
            final String identifier = this.getFieldable().getIdentifier(i);

            if (this.getFieldable().isHidden(identifier)) { // Skip hidden fields.
                continue;
            }

            final int width = this.getFieldable().getWidth(identifier);
            final Object label = this.getFieldable().getLabel(identifier);

            int modelIndex = -1;

            // Compare by identifier or by label.
            // The identifier of the field must be exactly the
            // same as the column name provided by the table model.
            for (int iMod = 0; iMod < this.getModel().getColumnCount(); iMod++) {
                // The last match wins. Model column 0 is never used because modelIndex must be
                // above 0, and fields with no matching column are dropped.
                if (this.getModel().getColumnName(iMod).equals(label) || this.getModel().getColumnName(iMod).equals(identifier)) {
                    modelIndex = iMod;
                }
            }

            if (modelIndex > 0) {
                TableColumn column = null;

                try {
                    column = this.getColumn(identifier);
                } catch (final Exception e) {
                    ;
                }

                if (column != null) {
                    // An existing column is reused only if its model index, header and identifier
                    // all still match; otherwise a fresh column is made.
                    if ((column.getModelIndex() != modelIndex) ||
                        ((label != null) && !label.equals(column.getHeaderValue())) ||
                        ((identifier != null) && !identifier.equals(column.getIdentifier()))) {
                        column = null;
                    }
                }

                if (column == null) {
                    column = new OVTableColumn(new TableColumn(modelIndex));

                    column.setIdentifier(identifier);
                    column.setHeaderValue(label);

                    if (width != -1) {
                        column.setPreferredWidth(width);
                    }
                }

                newColumnModel.addColumn(column);
            }
        }

        final OVTableColumnModel oldColumnModel = this.getOVColumnModel();

        this.setColumnModel(newColumnModel);

        // The old model is closed after the switch; setColumnModel also closes it, so close must
        // tolerate a second call.
        oldColumnModel.close();
        this.loadingColumns = false;
    }

    /*
     * Fires an accessible active descendant change when the anchor location changes.
     */
    private void accessValueChanged(final ListSelectionEvent e) {
        final int[] oldLocation = new int[2];

        if (this.lastLocation == null) {
            oldLocation[0] = -1;
            oldLocation[1] = -1;
        } else {
            oldLocation[0] = this.lastLocation[0];
            oldLocation[1] = this.lastLocation[1];
        }

        // Stores the anchor location so that each change fires one active-descendant event from
        // the old cell to the new.
        this.lastLocation = this.getAnchorLocation();

        if (this.accessibleContext != null) {
            if ((oldLocation[0] != this.lastLocation[0]) || (oldLocation[1] != this.lastLocation[1])) {
                final AccessibleJTable accessibleTable = (AccessibleJTable) this.getAccessibleContext();

                accessibleTable.firePropertyChange(AccessibleContext.ACCESSIBLE_ACTIVE_DESCENDANT_PROPERTY,
                    accessibleTable.getAccessibleAt(oldLocation[0], oldLocation[1]),
                    accessibleTable.getAccessibleAt(this.lastLocation[0], this.lastLocation[1]));
            }
        }
    }

    @Override
    public void valueChanged(final ListSelectionEvent e) {
        this.accessValueChanged(e);
        super.valueChanged(e);
    }

    public void sizeToPreferredWidth() {
        final int mode = this.getAutoResizeMode();

        // Resizing is switched off while preferred widths are set so that other columns do not
        // shift, then the old mode is put back.
        this.setAutoResizeMode(AUTO_RESIZE_OFF);

        for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
            final TableColumn column = this.getColumnModel().getColumn(i);

            if (column.getModelIndex() != 0) { // Skip the Group column.
                column.setPreferredWidth(this.getPreferredWidthForColumn(column));
            }
        }

        this.setAutoResizeMode(mode);
        this.revalidate();
    }

    public void sizeToPreferredColumnWidth() {
        final int mode = this.getAutoResizeMode();

        this.setAutoResizeMode(AUTO_RESIZE_OFF);

        for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
            final TableColumn column = this.getColumnModel().getColumn(i);

            if (column.getModelIndex() != 0) { // Skip the Group column.
                column.setPreferredWidth(this.widestVisibleCellInColumn(column));
            }
        }

        this.setAutoResizeMode(mode);
        this.revalidate();
    }

    public void sizeToPreferredHeaderWidth() {
        final int mode = this.getAutoResizeMode();

        this.setAutoResizeMode(AUTO_RESIZE_OFF);

        for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
            final TableColumn column = this.getColumnModel().getColumn(i);

            if (column.getModelIndex() != 0) { // Skip the Group column.
                final int width = this.columnHeaderWidth(column);

                column.setPreferredWidth(width);
                // Only header-based sizing writes its widths back to the fieldable.
                this.getFieldable().setWidth(column.getIdentifier(), width);
            }
        }

        this.setAutoResizeMode(mode);
        this.revalidate();
    }

    // ------------------------------------------------------------------------------------------------
    // Utility Functions
    //
    // The utility functions below perform different calculations to determine
    // the best fit column width. The columns width sizing functions can choose
    // from the maximum title width, the maximum column width and/or both.
    // ------------------------------------------------------------------------------------------------

    /**
     * Returns the larger of the header width and the widest visible cell of the column.
     *
     * @return int The preferred width for the column.
     */
    private int getPreferredWidthForColumn(final TableColumn column) {
        final int titleWidth = this.columnHeaderWidth(column);
        final int cellWidth = this.widestVisibleCellInColumn(column);

        return (titleWidth > cellWidth) ? titleWidth : cellWidth;
    }

    /**
     * Returns the table header's width.
     *
     * @return int The table header's width.
     */
    private int columnHeaderWidth(final TableColumn column) {
        TableCellRenderer renderer = column.getHeaderRenderer();

        if (renderer == null) {
            renderer = this.getTableHeader().getDefaultRenderer();
        }

        if (renderer == null) { // No renderer at all.
            return 0;
        }

        final Component comp = renderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, 0);

        return comp.getPreferredSize().width;
    }

    /**
     * Returns the widest visible cell in the column.
     *
     * @return int The widest visible cell in the column.
     */
    private int widestVisibleCellInColumn(final TableColumn column) {
        // Ask the cell renderer of each visible row for its preferred width.

        final int viewColumn = this.convertColumnIndexToView(column.getModelIndex());
        int width = 0;
        int maxWidth = width;

        final Rectangle visRect = this.getVisibleRect();
        final Point startPoint = visRect.getLocation();
        // Minus 1 keeps the end point inside the visible area so that rowAtPoint hits the last
        // visible row.
        final Point endPoint = new Point((visRect.x + visRect.width) - 1, (visRect.y + visRect.height) - 1);
        int start = this.rowAtPoint(startPoint);
        int end = this.rowAtPoint(endPoint);

        if (start == -1) {
            start = 0;
        }

        // Last line is relative to end table row.
        int lastRowTableIndex = this.getRowCount();

        if (end == -1) {
            end = lastRowTableIndex - 1;
        }

        // Use at most the first 20 rows.
        if ((end == 0) && (lastRowTableIndex > 0)) {
            // Used when the visible area ends on row 0, as in a table that is not yet laid out:
            // the first 20 rows at most are measured; end, like the visible last row, is included.
            end = ((lastRowTableIndex < 20) ? lastRowTableIndex : 20) - 1;
        }

        for (int r = start; r <= end; r++) {
            // Compute the width and pick the maximum value found.
            final TableCellRenderer renderer = this.getCellRenderer(r, viewColumn);
            final Component comp = renderer.getTableCellRendererComponent(this, this.getValueAt(r, viewColumn), false, false, r, viewColumn);

            width = comp.getPreferredSize().width;
            maxWidth = (width > maxWidth) ? width : maxWidth;
        }

        // The cell is narrower than its column by the column margin.
        return maxWidth + this.getColumnModel().getColumnMargin();
    }

    /**
     * Returns a new instance of OVTable sharing the table model, selection model, column model and helpers of this table.
     */
    public OVTable twin() {
        final OVTable twin = new OVTable();

        twin.setFilterable(this.filterable);
        twin.setFilterDialogID(this.filterDialogID);
        twin.setFieldable(this.fieldable);
        twin.setFieldDialogID(this.fieldDialogID);
        twin.setFindable(this.getFindable());
        twin.setFindDialog(this.getFindDialog());
        twin.setPropModifyer(this.getPropModifyer());
        twin.setSortable(this.sortable);
        twin.setGroupable(this.groupable);
        twin.setDataTypeFactory(this.getDataTypeFactory());
        twin.setSummaryDialog(this.getSummaryDialog());
        twin.setSelectionModel(this.getSelectionModel());
        twin.setColumnModel(this.getColumnModel());

        // The shared model is already a cache model, so setModel does not wrap it again, but the
        // shared sortable and groupable are cleared.
        twin.setModel(this.getModel());

        return twin;
    }

    /**
     * Set the "Wait" cursor as the current one.
     */
    void busyCursor() {
        // A nested busy call stores the wait cursor itself, so restoring leaves the wait cursor
        // shown.
        this.previousCursor = this.getCursor();
        this.setCursor(OVTable.waitCursor);

        if (this.tableHeader != null) {
            this.tableHeader.setCursor(OVTable.waitCursor);
        }
    }

    /**
     * Restore the relavent cursor as the current one.
     */
    void restoreCursor() {
        if (this.tableHeader != null) {
            this.tableHeader.setCursor(this.previousCursor);
        }

        this.setCursor(this.previousCursor);
    }

    /**
     * This interface defines the method required by adjustSizes() to adjust the horizontal sizes of a table component that is
     * divided into subcomponents.  The table component is assumed to have a size given by the sum of the subcomponent sizes.
     * For instance, a row in a table.
     */
    private interface Resizable2 {
        public int getElementCount();

        public int getLowerBoundAt(int i);

        public int getUpperBoundAt(int i);

        public void setSizeAt(int newSize, int i);
    }

    private interface Resizable3 extends Resizable2 {
        public int getMidPointAt(int i);
    }
}
