/*
 * Shows the rows of a wrapped table model as a tree of collapsible groups, keyed by the values of
 * one or more grouping columns, and reports column 0 as a group header column. initialize builds
 * the GroupData tree from runs of consecutive rows with equal grouping values, so rows must
 * already be ordered by those columns; tableChanged, setSortOrder and edits to leaf rows all
 * rebuild it. Display rows are resolved by walking the top-level groups by their getSize and then
 * descending into GroupData, which maps offsets back to model rows. modelToRow and groupToRow go
 * the other way through objToGroup lookups. Expanded state survives a rebuild because each new
 * GroupData reads it from the previous build's map.
 */
package com.hp.ov.ui.table;

import com.hp.ov.ui.util.GroupInfo;
import com.hp.ov.ui.util.IResolver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Display rows run depth-first: a group's header row, then, only if it is expanded, either its
 * subgroups in order or its own model rows; an empty visibleGroupInfo means rows pass straight
 * through from the wrapped model.
 */
public class OVTableGroupModel extends OVTableNonBlockingModel
{
    /**
     * Expanded state given to a group whose values matched no group of the previous build.
     */
    private boolean defaultExpand = true;

    /**
     * Grouping levels in nesting order, as clones of the GroupInfo entries passed to setSortOrder.
     */
    private List groupInfo = new ArrayList();
    /**
     * Copy of the grouping list as it was before the latest setSortOrder call.
     */
    private List oldGroupInfo = new ArrayList();
    /**
     * Top-level groups in model-row order; initialize leaves it empty when there is no grouping or
     * the model has no rows.
     */
    private ArrayList visibleGroupInfo = new ArrayList();
    /**
     * Maps each group's values array to its GroupData; keys are arrays, so lookups go through
     * findGroup rather than get.
     */
    private HashMap objToGroup = new HashMap();
    /**
     * Groups of the previous build, consulted by the GroupData constructor to carry over expanded
     * state.
     */
    private HashMap oldObjectToGroup = new HashMap();
    /**
     * Held weakly so the lock object is not kept reachable by this model.
     */
    private WeakReference synchObject = null;

    public void setSynchObject(Object o)
    {
        this.synchObject = new WeakReference(o);
    }

    /**
     * Locks on the supplied object while it is still reachable, and otherwise on this model.
     */
    public Object getSynchObject()
    {
        Object o = synchObject == null ? this : synchObject.get();
        return o == null ? this : o;
    }

    /**
     * The lock object is set before initialize, because initialize synchronizes on it; groupInfo
     * is still empty here, so the first build leaves the model ungrouped.
     */
    public OVTableGroupModel(TableModel tablemodel, Object o)
    {
        super(tablemodel);
        setSynchObject(o);
        initialize();
    }

    // Rebuilds the group tree from the (sorted) model rows, keeping the expanded state of groups that existed before.
    private void initialize()
    {
        synchronized (getSynchObject())
        {
            int i = 0;
            int j = 0;
            // The snapshot is taken before the clear so the GroupData constructors called below
            // can still find the old expanded states.
            oldObjectToGroup = new HashMap(objToGroup);
            visibleGroupInfo.clear();
            objToGroup.clear();
            // Without grouping levels the tree stays empty and every mapping method treats display
            // rows as model rows.
            if (groupInfo.size() == 0) return;
            Vector openGroups = new Vector();
            // Values of the group chain built so far; each level copies it and appends its own
            // column value.
            Object prefix[] = null;

            while (j < model.getRowCount())
            {
                GroupData groupdata = null;
                GroupData parent = null;
                i = j;
                j = findStopIndex(i, groupInfo);
                // openGroups holds the current open group at each level; until it is filled, the
                // first run builds one group per level, each nested in the previous one.
                if (openGroups.size() != groupInfo.size())
                {
                    int level = 0;
                    for (Iterator iterator = groupInfo.iterator(); iterator.hasNext();)
                    {
                        GroupInfo groupinfo = (GroupInfo) iterator.next();
                        Object values[] = new Object[level + 1];
                        if (prefix != null)
                            for (int k = 0; k < prefix.length; k++) values[k] = prefix[k];
                        values[level] = model.getValueAt(i, groupinfo.getModelIndex());
                        prefix = values;
                        groupdata = new GroupData(prefix, i, j, groupinfo);
                        openGroups.add(groupdata);
                        if (parent != null) parent.addGroup(groupdata);
                        else visibleGroupInfo.add(groupdata);
                        parent = groupdata;
                        level++;
                    }

                } else
                {
                    // Each later run is compared with the deepest open group, level by level.
                    // Example with columns A,B and rows (x,1),(x,1),(x,2),(y,2): the first run
                    // builds [x] and [x,1] over rows 0 to 2; run (x,2) extends [x] to row 3 and
                    // adds [x,2] under it; run (y,2) differs at level 0, so it adds a new
                    // top-level [y] and, by the split, [y,2] under it.
                    Object lastValues[] = ((GroupData) openGroups.get(groupInfo.size() - 1)).getObjects();
                    int split = 0;
                    int level = 0;
                    for (Iterator iterator = groupInfo.iterator(); iterator.hasNext();)
                    {
                        GroupInfo groupinfo = (GroupInfo) iterator.next();
                        int modelIndex = groupinfo.getModelIndex();
                        // Once one level differs, split forces new groups at every deeper level,
                        // even where a deeper value equals the previous one.
                        if (compare(groupinfo, lastValues[level], model.getValueAt(i, modelIndex)) != 0 || split != 0)
                        {
                            split = 1;
                            Object values[] = new Object[level + 1];
                            for (int k = 0; k < level + 1; k++)
                            {
                                int columnIndex = ((GroupInfo) groupInfo.get(k)).getModelIndex();
                                values[k] = model.getValueAt(i, columnIndex);
                            }

                            // The new group covers only the current run; later equal runs widen it
                            // through setEndIndex.
                            GroupData newGroup = new GroupData(values, i, j, groupinfo);
                            if (level == 0) visibleGroupInfo.add(newGroup);
                            else ((GroupData) openGroups.get(level - 1)).addGroup(newGroup);
                            openGroups.set(level, newGroup);
                        } else ((GroupData) openGroups.get(level)).setEndIndex(j);
                        level++;
                    }

                }
                i = j;
                // findStopIndex returns the row count at the end, which ends the build.
                if (i == model.getRowCount()) return;
            }
        }
    }

    /**
     * Unlike getValueAt, this walk runs without taking the lock.
     */
    public boolean isCellEditable(int row, int column)
    {
        int k = 0;
        GroupData groupdata = null;
        if (visibleGroupInfo.size() == 0)
        {
            if (column == 0) return false;
            else return model.isCellEditable(row, column);
        }
        // Walks the top-level groups by their visible size to find the one containing the display
        // row and the row offset inside it.
        for (Iterator iterator = visibleGroupInfo.iterator(); iterator.hasNext();)
        {
            groupdata = (GroupData) iterator.next();
            int size = groupdata.getSize();
            if (row < k + size) break;
            k += size;
        }

        // If row is past the last display row, the last top-level group receives an offset beyond
        // its size.
        return groupdata.isCellEditable(row - k, column);
    }

    /**
     * Column 0 is reported as GroupData whatever the wrapped model's class for it.
     */
    public Class getColumnClass(int column)
    {
        if (column == 0) return GroupData.class;
        else return model.getColumnClass(column);
    }

    public String getColumnName(int column)
    {
        if (column == 0) return "OVTable.GroupHeader";
        else return model.getColumnName(column);
    }

    public Object getValueAt(int row, int column)
    {
        // Negative indexes return null before any lookup is done.
        if (row < 0 || column < 0) return null;
        int k = 0;
        GroupData groupdata = null;
        synchronized (getSynchObject())
        {
            // Ungrouped rows are read straight from the wrapped model, so column 0 then shows
            // model data.
            if (visibleGroupInfo.size() == 0) return model.getValueAt(row, column);
            for (Iterator iterator = visibleGroupInfo.iterator(); iterator.hasNext();)
            {
                groupdata = (GroupData) iterator.next();
                int size = groupdata.getSize();
                if (row < k + size) break;
                k += size;
            }

            return groupdata.getValueAt(row - k, column);
        }
    }

    public void setValueAt(Object value, int row, int column)
    {
        synchronized (getSynchObject())
        {
            // Header rows map to -1 and are ignored; no rebuild follows even if a grouping column
            // is written here.
            row = rowToModel(row);
            if (row >= 0) model.setValueAt(value, row, column);
        }
    }

    public int getColumnCount()
    {
        return model.getColumnCount();
    }

    /**
     * The count is the sum of top-level group sizes, so rows inside collapsed groups are not
     * counted.
     */
    public int getRowCount()
    {
        int count = 0;
        if (visibleGroupInfo.size() == 0) return model.getRowCount();
        for (Iterator iterator = visibleGroupInfo.iterator(); iterator.hasNext();)
        {
            GroupData groupdata = (GroupData) iterator.next();
            count += groupdata.getSize();
        }

        return count;
    }

    public void addTableModelListener(TableModelListener tablemodellistener)
    {
        super.addTableModelListener(tablemodellistener);
    }

    public void removeTableModelListener(TableModelListener tablemodellistener)
    {
        super.removeTableModelListener(tablemodellistener);
        // Removing the last listener closes the model, which nulls its group lists.
        if (getTableModelListeners().length == 0) close();
    }

    public void tableChanged(TableModelEvent tablemodelevent)
    {
        int lastRow = tablemodelevent.getLastRow();
        int firstRow = tablemodelevent.getFirstRow();
        // A header-row event means the structure changed, so grouping is dropped and the rebuild
        // below yields an ungrouped model.
        if (firstRow == TableModelEvent.HEADER_ROW) groupInfo.clear();
        // A last row of Integer.MAX_VALUE or a header-row event goes to the else branch, which
        // rebuilds and forwards the event as it is.
        if (lastRow != Integer.MAX_VALUE && firstRow != TableModelEvent.HEADER_ROW)
        {
            if (tablemodelevent.getType() == TableModelEvent.INSERT)
            {
                // The rebuild must come first so modelToRow can place the inserted rows; inserted
                // rows inside collapsed groups produce no event.
                initialize();
                int row;
                for (int modelRow = tablemodelevent.getFirstRow(); modelRow <= tablemodelevent.getLastRow(); modelRow++)
                    if ((row = modelToRow(modelRow)) != -1) fireTableRowsInserted(row, row);

                return;
            }
            if (tablemodelevent.getType() == TableModelEvent.DELETE)
            {
                int oldRows[] = null;
                int first = tablemodelevent.getFirstRow();
                oldRows = new int[tablemodelevent.getLastRow() - first + 1];
                // Display positions of deleted rows must be taken before the rebuild, while the
                // old groups still hold them. The deleted rows' values are already gone from the
                // model, so while grouped they are found through rowToModel of each display row.
                for (int n = 0; n < oldRows.length; n++) oldRows[n] = (visibleGroupInfo.size() == 0) ? modelToRow(first + n) : -1;
                for (int r = 0; (visibleGroupInfo.size() != 0) && (r < getRowCount()); r++)
                {
                    int n = rowToModel(r) - first;
                    if (n >= 0 && n < oldRows.length) oldRows[n] = r;
                }

                initialize();
                // Each deleted row that had a display row gets its own single-row delete event, in
                // model-row order.
                for (int n = 0; n < oldRows.length; n++)
                    if (oldRows[n] != -1) fireTableRowsDeleted(oldRows[n], oldRows[n]);

                return;
            }
            // Updates and other event types also rebuild, since changed values may move rows
            // between groups.
            initialize();
            // A row inside a collapsed group has no display row (-1), and nothing is shown to change.
            if (firstRow == lastRow)
            {
                int row = modelToRow(tablemodelevent.getFirstRow());
                if (row != -1) fireTableChanged(new TableModelEvent(this, row, row, tablemodelevent.getColumn(), tablemodelevent.getType()));
                return;
            }
            // Each changed model row becomes its own single-row event, keeping the original column
            // and type.
            for (int modelRow = firstRow; modelRow <= lastRow; modelRow++)
            {
                int row = modelToRow(modelRow);
                if (row != -1) fireTableChanged(new TableModelEvent(this, row, row, tablemodelevent.getColumn(), tablemodelevent.getType()));
            }

        } else
        {
            // The forwarded event still carries the wrapped model as its source.
            initialize();
            fireTableChanged(tablemodelevent);
        }
    }

    // Returns the first row after i whose grouping values differ from those of row i.
    private int findStopIndex(int i, List list)
    {
        // The comparator reads the groupInfo field; list serves only for the empty check.
        MultiColumnComparator comparator = new MultiColumnComparator();
        if (list.size() == 0) return i;
        int rowCount = model.getRowCount();
        int k = i + 1;
        // When i is the last row the run is one row long and the row count is returned.
        if (k == rowCount) return k;
        while (comparator.compare(new Integer(i), new Integer(k)) == 0)
            if (++k == rowCount) break;
        return k;
    }

    /**
     * Compares one level's values with that level's own comparator.
     */
    private int compare(GroupInfo groupinfo, Object o1, Object o2)
    {
        return groupinfo.getComparator().compare(o1, o2);
    }

    /**
     * Collects every descendant: all direct subgroups first, then each subgroup's descendants, so
     * for A with children B,C and B with child D the result is B, C, D.
     */
    private Vector allSubgroupsOf(GroupData groupdata)
    {
        Vector vector = new Vector();
        vector.addAll(groupdata.getSubGroups());
        for (Iterator iterator = groupdata.getSubGroups().iterator(); iterator.hasNext();)
        {
            GroupData subgroup = (GroupData) iterator.next();
            vector.addAll(allSubgroupsOf(subgroup));
        }

        return vector;
    }

    /**
     * Converts display rows to IDs: a data row adds its model row, and a collapsed group header
     * adds every model row from startIndex up to endIndex; an expanded header adds nothing.
     */
    public Vector convertToIDs(Vector vector)
    {
        Vector result = new Vector();
        Iterator iterator = vector.iterator();
        synchronized (getSynchObject())
        {
            while (iterator.hasNext())
            {
                int row = ((Integer) iterator.next()).intValue();
                int modelRow = rowToModel(row);
                if (modelRow >= 0) result.add(new Integer(modelRow));
                else
                {
                    // rowToModel gave a negative value, so this row is a header and column 0 holds
                    // its GroupData.
                    GroupData groupdata = (GroupData) getValueAt(row, 0);
                    if (!groupdata.getExpanded())
                    {
                        for (int k = groupdata.getStartIndex(); k < groupdata.getEndIndex(); k++) result.add(new Integer(k));

                    }
                }
            }

            // Model rows are turned into IDs only when the wrapped model is an
            // OVTableModelAdapter; otherwise the model rows are returned.
            if (model instanceof OVTableModelAdapter)
            {
                result = ((OVTableModelAdapter) model).convertToIDs(result);
            }
            return result;
        }
    }

    /**
     * Ungrouped rows map to themselves; otherwise the top-level group is found by size and the
     * offset is resolved by GroupData.rowToModel, which gives -1 for header rows.
     */
    private int rowToModel(int row)
    {
        int j = 0;
        GroupData groupdata = null;
        if (visibleGroupInfo.size() == 0) return row;
        for (Iterator iterator = visibleGroupInfo.iterator(); iterator.hasNext();)
        {
            groupdata = (GroupData) iterator.next();
            int size = groupdata.getSize();
            if (row < j + size) break;
            j += size;
        }

        return groupdata.rowToModel(row - j);
    }

    /**
     * Finds the display row of a group's header by matching each prefix of its values, summing the
     * sizes of earlier siblings and adding one per header passed. Example: top groups [x] (header,
     * [x,1] with two rows, [x,2] with one row) and [y]; for [x,2] level 0 gives 0 then 1, level 1
     * adds 3 for [x,1] then 1, so 5 - 1 = 4.
     */
    private int groupToRow(GroupData groupdata)
    {
        int i = 0;
        if (visibleGroupInfo.size() == 0) return -1;
        int levels = groupdata.getObjects().length;
        GroupData groups[] = new GroupData[levels];
        for (int k = 0; k < levels; k++)
        {
            Object key[] = new Object[k + 1];
            for (int l = 0; l < k + 1; l++) key[l] = groupdata.getObjects()[l];

            groups[k] = findGroup(key);
            if (groups[k] == null) return -1;
            // An ancestor that is collapsed hides the header, giving -1; the group itself may be
            // collapsed, since its header is still shown.
            if (!groups[k].getExpanded() && k + 1 != levels) return -1;
            Iterator iterator;
            if (k == 0) iterator = visibleGroupInfo.iterator();
            else iterator = groups[k - 1].getSubGroups().iterator();
            do
            {
                if (!iterator.hasNext()) break;
                GroupData sibling = (GroupData) iterator.next();
                if (sibling.equals(groups[k])) break;
                i += sibling.getSize();
            } while (true);
            // One step per level for the header passed on the way down; the final subtraction
            // removes the one for the target header itself.
            i++;
        }

        return i - 1;
    }

    /**
     * Finds the display row of a model row by rebuilding its group key at each level from the
     * row's own values. With the example tree, model row 1 in [x,1] (start 0): level 0 gives 1,
     * level 1 adds the offset 1 and its header, giving display row 3.
     */
    private int modelToRow(int i)
    {
        int j = 0;
        if (visibleGroupInfo.size() == 0) return i;
        GroupData groups[] = new GroupData[groupInfo.size()];
        int levels = groupInfo.size();
        for (int k = 0; k < levels; k++)
        {
            Object key[] = new Object[k + 1];
            for (int l = 0; l < k + 1; l++)
            {
                int modelIndex = ((GroupInfo) groupInfo.get(l)).getModelIndex();
                key[l] = model.getValueAt(i, modelIndex);
            }

            groups[k] = findGroup(key);
            // A row is hidden when any group on its path, the deepest included, is collapsed.
            if (groups[k] == null || !groups[k].getExpanded()) return -1;
            Iterator iterator;
            if (k == 0) iterator = visibleGroupInfo.iterator();
            else iterator = groups[k - 1].getSubGroups().iterator();
            do
            {
                if (!iterator.hasNext()) break;
                GroupData groupdata = (GroupData) iterator.next();
                if (groupdata.equals(groups[k])) break;
                j += groupdata.getSize();
            } while (true);
            // Only at the deepest level is the offset from the group's first model row added,
            // since only there are rows listed directly.
            if (k + 1 == groupInfo.size()) j += i - groups[k].getStartIndex();
            j++;
        }

        return j;
    }

    /**
     * IDs that map to hidden rows are dropped, so the result can be shorter than the input.
     */
    public Vector convertFromIDs(Vector vector)
    {
        Vector result = null;
        synchronized (getSynchObject())
        {
            Vector modelRows;
            if (model instanceof OVTableModelAdapter) modelRows = ((OVTableModelAdapter) model).convertFromIDs(vector);
            else modelRows = vector;
            Vector rows = new Vector();
            for (Iterator iterator = modelRows.iterator(); iterator.hasNext();)
            {
                Integer integer = (Integer) iterator.next();
                int row = modelToRow(integer.intValue());
                if (row != -1) rows.add(new Integer(row));
            }

            result = rows;
        }
        return result;
    }

    public void setResolver(IResolver iresolver)
    {
        if (model instanceof OVTableModelAdapter) ((OVTableModelAdapter) model).setResolver(iresolver);
    }

    /**
     * The filter is forwarded under the lock; a model that is not an OVTableModelAdapter gets
     * nothing and false is returned.
     */
    public boolean setFilter(Object obj)
    {
        if (model instanceof OVTableModelAdapter)
        {
            synchronized (getSynchObject())
            {
                return ((OVTableModelAdapter) model).setFilter(obj);
            }
        } else
        {
            return false;
        }
    }

    public boolean setRules(Object rules[])
    {
        if (model instanceof OVTableModelAdapter)
        {
            synchronized (getSynchObject())
            {
                return ((OVTableModelAdapter) model).setRules(rules);
            }
        } else
        {
            return false;
        }
    }

    /**
     * Only the GroupInfo entries become grouping levels, while the whole list goes to the adapter
     * for sorting; the order matters because initialize needs the rows sorted by the grouping
     * columns first.
     */
    public boolean setSortOrder(List list)
    {
        oldGroupInfo = new ArrayList(groupInfo);
        groupInfo.clear();
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            Object obj = iterator.next();
            if (obj instanceof GroupInfo)
            {
                try
                {
                    // Clones keep later changes to the caller's GroupInfo objects out of this
                    // model; an entry that cannot be cloned is left out.
                    groupInfo.add(((GroupInfo) obj).clone());
                }
                catch (CloneNotSupportedException cloneNotSupportedException)
                {
                }
            }
        }

        synchronized (getSynchObject())
        {
            if (model instanceof OVTableModelAdapter) ((OVTableModelAdapter) model).setSortOrder(list);
            initialize();
            fireTableDataChanged();
        }
        // The result is false whether or not anything changed.
        return false;
    }

    /**
     * After this the group lists are null, so the methods that walk them cannot be used again.
     */
    public void close()
    {
        if (visibleGroupInfo != null) visibleGroupInfo.clear();
        visibleGroupInfo = null;
        if (oldGroupInfo != null) oldGroupInfo.clear();
        oldGroupInfo = null;
        if (groupInfo != null) groupInfo.clear();
        groupInfo = null;
    }

    private GroupData findGroup(Object key[])
    {
        return findGroup(objToGroup, key);
    }

    /**
     * Arrays as HashMap keys compare by identity, so the entries are scanned and matched element
     * by element with Arrays.equals, costing one pass over all groups per lookup.
     */
    private GroupData findGroup(Map map, Object key[])
    {
        Map.Entry entries[] = (Map.Entry[]) map.entrySet().toArray(new Map.Entry[0]);
        for (int i = 0; i < entries.length; i++)
        {
            Object entryKey[] = (Object[]) entries[i].getKey();
            if (Arrays.equals(key, entryKey)) return (GroupData) entries[i].getValue();
        }

        return null;
    }

    /**
     * Expands every group on the path to the row with the given ID, from the top level down; each
     * group whose state changes fires a data-changed event.
     */
    public void expandToObject(Object obj)
    {
        Vector vector = new Vector();
        vector.add(obj);
        // The cast assumes the model from getModel is an OVTableModelAdapter; an ID that maps to
        // other than one row ends the call.
        vector = ((OVTableModelAdapter) getModel()).convertFromIDs(vector);
        if (vector.size() != 1) return;
        int i = ((Integer) vector.get(0)).intValue();
        Object values[] = new Object[groupInfo.size()];
        for (int j = 0; j < groupInfo.size(); j++)
        {
            int k = ((GroupInfo) groupInfo.get(j)).getModelIndex();
            values[j] = getModel().getValueAt(i, k);
        }

        for (int l = 0; l < groupInfo.size(); l++)
        {
            Object key[] = new Object[l + 1];
            for (int k = 0; k < l + 1; k++) key[k] = values[k];

            GroupData groupdata = findGroup(key);
            // A prefix with no group, such as after a rebuild, is skipped.
            if (groupdata != null) groupdata.setExpanded(true);
        }

    }

    public void setDefaultExpand(boolean flag)
    {
        defaultExpand = flag;
    }

    public boolean getDefaultExpand()
    {
        return defaultExpand;
    }

    /**
     * Orders two model rows, passed as Integer indexes, by each grouping column in turn; the first
     * nonzero column result decides. The column list is copied when the comparator is created.
     */
    class MultiColumnComparator implements Comparator
    {
        GroupInfo infos[];
        int size = 0;

        public MultiColumnComparator()
        {
            infos = (GroupInfo[]) groupInfo.toArray(new GroupInfo[0]);
            if (infos != null) size = infos.length;
        }

        public int compare(Object o1, Object o2)
        {
            int i = ((Integer) o1).intValue();
            int j = ((Integer) o2).intValue();
            for (int k = 0; k < size; k++)
            {
                int column = infos[k].getModelIndex();
                Object value1 = model.getValueAt(i, column);
                Object value2 = model.getValueAt(j, column);
                int result = infos[k].getComparator().compare(value1, value2);
                if (result != 0) return result;
            }

            return 0;
        }

        /**
         * All instances count as equal, as they compare by the same rules when groupInfo is
         * unchanged.
         */
        public boolean equals(Object obj)
        {
            return obj instanceof MultiColumnComparator;
        }
    }


    /**
     * One group node: the model rows from startIndex to endIndex whose leading grouping values
     * equal groupingValues, plus its direct subgroups.
     */
    public class GroupData
    {
        /**
         * Values for levels 0 to this group's level, so its length is the level plus one; the same
         * array is this group's key in objToGroup.
         */
        private Object groupingValues[];
        private GroupInfo sortInfo;
        /**
         * Model row range, start inclusive and end exclusive.
         */
        private int startIndex;
        private int endIndex;
        private boolean expanded;
        private Vector subGroups;

        /**
         * Registers itself in objToGroup as a side effect, so each construction adds a lookup
         * entry.
         */
        public GroupData(Object values[], int start, int end, GroupInfo groupinfo)
        {
            groupingValues = values;
            startIndex = start;
            endIndex = end;
            sortInfo = groupinfo;
            subGroups = new Vector();
            // A group of the previous build with equal values keeps its expanded state; otherwise
            // defaultExpand applies.
            GroupData groupdata = findGroup(oldObjectToGroup, values);
            if (groupdata != null) expanded = groupdata.getExpanded();
            else expanded = defaultExpand;
            objToGroup.put(values, this);
        }

        public Object[] getObjects()
        {
            return groupingValues;
        }

        public void setEndIndex(int i)
        {
            endIndex = i;
        }

        public int getEndIndex()
        {
            return endIndex;
        }

        public int getModelIndex()
        {
            return sortInfo.getModelIndex();
        }

        public boolean getExpanded()
        {
            return expanded;
        }

        /**
         * Fires a data-changed event only if the state really changes.
         */
        public void setExpanded(boolean flag)
        {
            boolean wasExpanded = expanded;
            expanded = flag;
            if (wasExpanded != expanded) OVTableGroupModel.this.fireTableDataChanged();
        }

        /**
         * Number of model rows in this group, counted whether it is expanded or not.
         */
        public int getItems()
        {
            return endIndex - startIndex;
        }

        public int getStartIndex()
        {
            return startIndex;
        }

        public Vector getSubGroups()
        {
            return subGroups;
        }

        public void addGroup(GroupData groupdata)
        {
            subGroups.add(groupdata);
        }

        /**
         * Header rows are never editable; other rows go to the matching subgroup or to the wrapped
         * model.
         */
        public boolean isCellEditable(int row, int column)
        {
            if (row == 0) return false;
            // Row 0 is this group's header, so child rows start at offset 1.
            int k = 1;
            if (subGroups.size() > 0)
            {
                GroupData groupdata = null;
                for (Iterator iterator = subGroups.iterator(); iterator.hasNext();)
                {
                    groupdata = (GroupData) iterator.next();
                    int size = groupdata.getSize();
                    if (row < k + size) break;
                    k += size;
                }

                return groupdata.isCellEditable(row - k, column);
            } else
            {
                // A row after the header maps to model row startIndex + row - 1.
                return OVTableGroupModel.this.model.isCellEditable(startIndex + row - 1, column);
            }
        }

        public Object getValueAt(int row, int column)
        {
            if (row == 0)
            {
                // Column 0 of a header row returns this GroupData; the other header cells are
                // empty.
                if (column == 0) return this;
                else return null;
            }
            int k = 1;
            if (subGroups.size() > 0)
            {
                GroupData groupdata = null;
                for (Iterator iterator = subGroups.iterator(); iterator.hasNext();)
                {
                    groupdata = (GroupData) iterator.next();
                    int size = groupdata.getSize();
                    if (row < k + size) break;
                    k += size;
                }

                return groupdata.getValueAt(row - k, column);
            } else
            {
                return OVTableGroupModel.this.model.getValueAt(startIndex + row - 1, column);
            }
        }

        /**
         * Writing anything to the header row toggles expansion, whatever the value and column.
         */
        public void setValueAt(Object value, int row, int column)
        {
            if (row == 0)
            {
                if (expanded) expanded = false;
                else expanded = true;
                OVTableGroupModel.this.fireTableDataChanged();
                return;
            }
            int k = 1;
            if (subGroups.size() > 0)
            {
                GroupData groupdata = null;
                for (Iterator iterator = subGroups.iterator(); iterator.hasNext();)
                {
                    groupdata = (GroupData) iterator.next();
                    int size = groupdata.getSize();
                    if (row < k + size) break;
                    k += size;
                }

                groupdata.setValueAt(value, row - k, column);
                return;
            }
            // Column 0 of a data row is not written.
            if (column == 0) return;
            OVTableGroupModel.this.model.setValueAt(value, startIndex + row - 1, column);
            // The write may change a grouping value, so the tree is rebuilt before all listeners
            // are told the data changed.
            OVTableGroupModel.this.initialize();
            OVTableGroupModel.this.fireTableDataChanged();
        }

        /**
         * Row 0 is the header and has no model row; deeper offsets skip this header and resolve in
         * the matching subgroup.
         */
        public int rowToModel(int row)
        {
            int j = 0;
            if (row == 0) return -1;
            if (subGroups.size() > 0)
            {
                GroupData groupdata = null;
                j++;
                for (Iterator iterator = subGroups.iterator(); iterator.hasNext();)
                {
                    groupdata = (GroupData) iterator.next();
                    int size = groupdata.getSize();
                    if (row < j + size) break;
                    j += size;
                }

                return groupdata.rowToModel(row - j);
            }
            else
            {
                return startIndex + row - 1;
            }
        }

        /**
         * A collapsed group is one row; an expanded leaf group adds one row per model row; an
         * expanded parent adds its subgroups' sizes.
         */
        public int getSize()
        {
            int size = 1;
            if (expanded && subGroups.size() == 0) return 1 + (endIndex - startIndex);
            if (expanded)
            {
                GroupData groupdata;
                for (Iterator iterator = subGroups.iterator(); iterator.hasNext(); size += groupdata.getSize())
                    groupdata = (GroupData) iterator.next();

            }
            return size;
        }

        /**
         * IDs cover every model row in the group's range, whether shown or not.
         */
        public Vector getObjectIDs()
        {
            Vector vector = new Vector();
            for (int i = startIndex; i < endIndex; i++) vector.add(new Integer(i));

            if (model instanceof OVTableModelAdapter)
            {
                return ((OVTableModelAdapter) model).convertToIDs(vector);
            } else
            {
                return vector;
            }
        }

        public String toString()
        {
            return toString("");
        }

        /**
         * Subgroups follow on the same string, each nested level indented by four more spaces.
         */
        private String toString(String indent)
        {
            StringBuffer stringbuffer = new StringBuffer(2048);
            stringbuffer.append(indent + "GroupInfo.GroupInfo(" + startIndex + "," + endIndex + "," + sortInfo.getModelIndex() + ","
                + subGroups.size() + ")");
            for (int i = 0; i < groupingValues.length; i++) stringbuffer.append(indent + "Object[" + i + "]: " + groupingValues[i]
                == null ? "null" : groupingValues[i]);

            stringbuffer.append("expanded(" + getExpanded() + ")");
            GroupData groupdata;
            for (Iterator iterator = subGroups.iterator(); iterator.hasNext(); stringbuffer.append(groupdata.toString(indent + "    ")))
                groupdata = (GroupData) iterator.next();

            return stringbuffer.toString();
        }
    }

}
