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
 * Table model that shows the rows of the wrapped model as a tree of groups, one level per
 * GroupInfo in the sort order. Column 0 of each group header row holds the GroupData itself; the
 * other columns come from the model.
 */
public class OVTableGroupModel extends OVTableNonBlockingModel
{
    private boolean defaultExpand = true;

    private List groupInfo = new ArrayList();
    private List oldGroupInfo = new ArrayList();
    private ArrayList visibleGroupInfo = new ArrayList();
    private HashMap objToGroup = new HashMap();
    private HashMap oldObjectToGroup = new HashMap();
    private WeakReference synchObject = null;
    static Class groupDataClass;

    public void setSynchObject(Object o)
    {
        this.synchObject = new WeakReference(o);
    }

    public Object getSynchObject()
    {
        // Falls back to this model when no lock object was set or the weakly held one has been
        // collected, so synchronized blocks always have a non-null monitor.
        Object o = synchObject == null ? this : synchObject.get();
        return o == null ? this : o;
    }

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
            Vector vector = new Vector();
            // The previous group map is kept so that GroupData constructors can copy the expanded
            // flag of a group with the same grouping values.
            oldObjectToGroup = new HashMap(objToGroup);
            visibleGroupInfo.clear();
            objToGroup.clear();
            // With no grouping columns, visibleGroupInfo stays empty and every row method passes
            // rows through to the model unchanged.
            if (groupInfo.size() == 0) return;
            Vector vector1 = new Vector();
            Object prefix[] = null;

            // Rows must already be sorted by the grouping columns; each pass handles one run of
            // rows [i, j) whose grouping values are all equal.
            while (j < (model).getRowCount())
            {
                GroupData groupdata = null;
                Object parent = null;
                i = j;
                j = findStopIndex(i, groupInfo);
                // vector1 holds the current open group at each level; until it is filled, the
                // first run builds one group per level, each nested in the previous one.
                if (vector1.size() != groupInfo.size())
                {
                    int level = 0;
                    for (Iterator iterator = groupInfo.iterator(); iterator.hasNext();)
                    {
                        GroupInfo groupinfo1 = (GroupInfo) iterator.next();
                        Object values[] = new Object[level + 1];
                        if (prefix != null)
                            for (int l2 = 0; l2 < prefix.length; l2++) values[l2] = prefix[l2];
                        values[level] = model.getValueAt(i, groupinfo1.getModelIndex());
                        prefix = values;
                        groupdata = new GroupData(prefix, i, j, groupinfo1);
                        vector1.add(groupdata);
                        if (parent != null) ((GroupData) (parent)).addGroup(groupdata);
                        else visibleGroupInfo.add(groupdata);
                        parent = groupdata;
                        level++;
                    }

                } else
                {
                    // Values of the deepest open group, compared level by level with the first row
                    // of the new run.
                    Object lastValues[] = ((GroupData) vector1.get(groupInfo.size() - 1)).getObjects();
                    int split = 0;
                    int level = 0;
                    for (Iterator iterator1 = groupInfo.iterator(); iterator1.hasNext();)
                    {
                        GroupInfo groupinfo = (GroupInfo) iterator1.next();
                        int modelIndex = groupinfo.getModelIndex();
                        // Once one level differs, every deeper level also starts a new group, even
                        // if its own value matches.
                        if (compare(groupinfo, lastValues[level], model.getValueAt(i, modelIndex)) != 0 || split != 0)
                        {
                            split = 1;
                            Object values[] = new Object[level + 1];
                            // A group key holds the values of its own level and all levels above
                            // it, e.g. level 1 keys are {country, city}.
                            for (int i2 = 0; i2 < (level + 1); i2++)
                            {
                                int columnIndex = ((GroupInfo) groupInfo.get(i2)).getModelIndex();
                                values[i2] = model.getValueAt(i, columnIndex);
                            }

                            GroupData groupdata1 = new GroupData(values, i, j, groupinfo);
                            if (level == 0) visibleGroupInfo.add(groupdata1);
                            else ((GroupData) vector1.get(level - 1)).addGroup(groupdata1);
                            vector1.set(level, groupdata1);
                        } else ((GroupData) vector1.get(level)).setEndIndex(j);
                        level++;
                    }

                }
                i = j;
                if (i == (model).getRowCount()) return;
            }
        }
    }

    public boolean isCellEditable(int i, int j)
    {
        int k = 0;
        GroupData groupdata = null;
        if (visibleGroupInfo.size() == 0)
        {
            if (j == 0) return false;
            else return model.isCellEditable(i, j);
        }
        // Walks the top-level groups by their visible size to find the one containing display row
        // i and the row offset inside it.
        for (Iterator iterator = visibleGroupInfo.iterator(); iterator.hasNext();)
        {
            groupdata = (GroupData) iterator.next();
            int l = groupdata.getSize();
            if (i < k + l) break;
            k += l;
        }

        return groupdata.isCellEditable(i - k, j);
    }

    public Class getColumnClass(int i)
    {
        if (i == 0) return groupDataClass != null ? groupDataClass : (groupDataClass = (
            loadClass("com.hp.ov.ui.table.OVTableGroupModel$GroupData")));
        else return (model).getColumnClass(i);
    }

    public String getColumnName(int i)
    {
        if (i == 0) return "OVTable.GroupHeader";
        else return (model).getColumnName(i);
    }

    public Object getValueAt(int i, int j)
    {
        if (i < 0 || j < 0) return null;
        int k = 0;
        GroupData groupdata = null;
        synchronized (getSynchObject())
        {
            // Without grouping, display rows and model rows are the same.
            if (visibleGroupInfo.size() == 0) return model.getValueAt(i, j);
            for (Iterator iterator = visibleGroupInfo.iterator(); iterator.hasNext();)
            {
                groupdata = (GroupData) iterator.next();
                int l = groupdata.getSize();
                if (i < k + l) break;
                k += l;
            }

            return groupdata.getValueAt(i - k, j);
        }
    }

    public void setValueAt(Object obj, int i, int j)
    {
        synchronized (getSynchObject())
        {
            // Header rows map to -1 and are not written to the model.
            i = rowToModel(i);
            if (i >= 0) model.setValueAt(obj, i, j);
        }
    }

    public int getColumnCount()
    {
        return (model).getColumnCount();
    }

    public int getRowCount()
    {
        int i = 0;
        if (visibleGroupInfo.size() == 0) return (model).getRowCount();
        for (Iterator iterator = visibleGroupInfo.iterator(); iterator.hasNext();)
        {
            GroupData groupdata = (GroupData) iterator.next();
            i += groupdata.getSize();
        }

        return i;
    }

    public void addTableModelListener(TableModelListener tablemodellistener)
    {
        super.addTableModelListener(tablemodellistener);
    }

    public void removeTableModelListener(TableModelListener tablemodellistener)
    {
        super.removeTableModelListener(tablemodellistener);
        // The model releases its group state when the last listener is removed.
        if (getTableModelListeners().length == 0) close();
    }

    public void tableChanged(TableModelEvent tablemodelevent)
    {
        int i = tablemodelevent.getLastRow();
        int j = tablemodelevent.getFirstRow();
        // A first row of -1 marks a structure change, which drops all grouping.
        if (j == -1) groupInfo.clear();
        // Integer.MAX_VALUE as last row means "all rows changed"; that case and structure changes
        // are rebuilt and passed on unchanged.
        if (i != 0x7fffffff && j != -1)
        {
            if (tablemodelevent.getType() == TableModelEvent.INSERT)
            {
                initialize();
                int row;
                for (int i2 = tablemodelevent.getFirstRow(); i2 <= tablemodelevent.getLastRow(); i2++)
                    if ((row = modelToRow(i2)) != -1) fireTableRowsInserted(row, row);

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
                for (int n = 0; n < oldRows.length; n++)
                    if (oldRows[n] != -1) fireTableRowsDeleted(oldRows[n], oldRows[n]);

                return;
            }
            initialize();
            // A row inside a collapsed group has no display row (-1), and nothing is shown to change.
            if (j == i)
            {
                int k = modelToRow(tablemodelevent.getFirstRow());
                if (k != -1) fireTableChanged(new TableModelEvent(this, k, k, tablemodelevent.getColumn(), tablemodelevent.getType()));
                return;
            }
            for (int l = j; l <= i; l++)
            {
                int k = modelToRow(l);
                if (k != -1) fireTableChanged(new TableModelEvent(this, k, k, tablemodelevent.getColumn(), tablemodelevent.getType()));
            }

        } else
        {
            initialize();
            fireTableChanged(tablemodelevent);
        }
    }

    // Returns the first row after i whose grouping values differ from those of row i.
    private int findStopIndex(int i, List list)
    {
        Object comparator = new MultiColumnComparator();
        if (list.size() == 0) return i;
        int j = (model).getRowCount();
        int k = i + 1;
        if (k == j) return k;
        // Linear scan; correct only because rows with equal grouping values are contiguous after
        // sorting.
        while (((MultiColumnComparator) (comparator)).compare(new Integer(i), new Integer(k)) == 0)
            if (++k == j) break;
        return k;
    }

    private int compare(GroupInfo groupinfo, Object obj, Object obj1)
    {
        return groupinfo.getComparator().compare(obj, obj1);
    }

    private Vector allSubgroupsOf(GroupData groupdata)
    {
        Vector vector = new Vector();
        vector.addAll(groupdata.getSubGroups());
        for (Iterator iterator = groupdata.getSubGroups().iterator(); iterator.hasNext();)
        {
            GroupData groupdata1 = (GroupData) iterator.next();
            vector.addAll(allSubgroupsOf(groupdata1));
        }

        return vector;
    }

    public Vector convertToIDs(Vector vector)
    {
        Vector vector1 = new Vector();
        Vector vector2 = new Vector();
        Iterator iterator = vector.iterator();
        synchronized (getSynchObject())
        {
            while (iterator.hasNext())
            {
                int i = ((Integer) iterator.next()).intValue();
                int j = rowToModel(i);
                if (j >= 0) vector1.add(new Integer(j));
                else
                {
                    // A negative model row means a header row; only collapsed groups add their
                    // hidden rows here.
                    GroupData groupdata = (GroupData) getValueAt(i, 0);
                    if (!groupdata.getExpanded())
                    {
                        // Model rows of a group are the half-open range [startIndex, endIndex).
                        for (int k = groupdata.getStartIndex(); k < groupdata.getEndIndex(); k++) vector1.add(new Integer(k));

                    }
                }
            }

            // The adapter maps model row numbers to object IDs.
            if (model instanceof OVTableModelAdapter)
            {
                vector1 = ((OVTableModelAdapter) model).convertToIDs(vector1);
            }
            return vector1;
        }
    }

    private int rowToModel(int i)
    {
        int j = 0;
        GroupData groupdata = null;
        if (visibleGroupInfo.size() == 0) return i;
        for (Iterator iterator = visibleGroupInfo.iterator(); iterator.hasNext();)
        {
            groupdata = (GroupData) iterator.next();
            int k = groupdata.getSize();
            if (i < j + k) break;
            j += k;
        }

        return groupdata.rowToModel(i - j);
    }

    /**
     * Display row of a group header, or -1 when the group is missing or an enclosing group is
     * collapsed. The running total counts the sizes of earlier siblings plus one header row per
     * level; the final -1 turns the count into a zero-based index.
     */
    private int groupToRow(GroupData groupdata)
    {
        int i = 0;
        if (visibleGroupInfo.size() == 0) return -1;
        int j = (groupdata.getObjects()).length;
        GroupData groups[] = new GroupData[j];
        for (int k = 0; k < j; k++)
        {
            Object key[] = new Object[k + 1];
            for (int l = 0; l < k + 1; l++) key[l] = (groupdata.getObjects())[l];

            groups[k] = findGroup(key);
            if (groups[k] == null) return -1;
            if (!groups[k].getExpanded() && k + 1 != j) return -1;
            Object obj = null;
            Iterator iterator;
            if (k == 0) iterator = visibleGroupInfo.iterator();
            else iterator = groups[k - 1].getSubGroups().iterator();
            do
            {
                if (!iterator.hasNext()) break;
                GroupData groupdata1 = (GroupData) iterator.next();
                if (groupdata1.equals(groups[k])) break;
                i += groupdata1.getSize();
            } while (true);
            i++;
        }

        return i - 1;
    }

    /**
     * Display row of model row i, or -1 when one of its groups is missing or collapsed. Example
     * with one level: group B after group A of size 4, i = 10, B.startIndex = 8 gives 4 + (10 - 8)
     * + 1 = 7.
     */
    private int modelToRow(int i)
    {
        int j = 0;
        if (visibleGroupInfo.size() == 0) return i;
        GroupData groups[] = new GroupData[groupInfo.size()];
        int i1 = groupInfo.size();
        for (int k = 0; k < i1; k++)
        {
            Object key[] = new Object[k + 1];
            for (int l = 0; l < k + 1; l++)
            {
                int modelIndex = ((GroupInfo) groupInfo.get(l)).getModelIndex();
                key[l] = model.getValueAt(i, modelIndex);
            }

            groups[k] = findGroup(key);
            if (groups[k] == null || !groups[k].getExpanded()) return -1;
            Object obj = null;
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
            // At the deepest level, the offset inside the group's row range is added.
            if (k + 1 == groupInfo.size()) j += i - groups[k].getStartIndex();
            j++;
        }

        return j;
    }

    public Vector convertFromIDs(Vector vector)
    {
        Object obj = null;
        Vector vector1 = null;
        synchronized (getSynchObject())
        {
            Vector vector2;
            if (model instanceof OVTableModelAdapter) vector2 = ((OVTableModelAdapter) model).convertFromIDs(vector);
            else vector2 = vector;
            Vector vector3 = new Vector();
            for (Iterator iterator = vector2.iterator(); iterator.hasNext();)
            {
                Integer integer = (Integer) iterator.next();
                int i = modelToRow(integer.intValue());
                if (i != -1) vector3.add(new Integer(i));
            }

            vector1 = vector3;
        }
        return vector1;
    }

    public void setResolver(IResolver iresolver)
    {
        if (model instanceof OVTableModelAdapter) ((OVTableModelAdapter) model).setResolver(iresolver);
    }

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
     * GroupInfo entries are cloned, so later changes to the caller's objects do not affect
     * grouping; entries that cannot be cloned are skipped. The result is always false.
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
                    groupInfo.add(((GroupInfo) obj).clone());
                }
                catch (CloneNotSupportedException cloneNotSupportedException)
                {
                }
            }
        }

        synchronized (getSynchObject())
        {
            // The adapter sorts first so initialize() sees rows ordered by the grouping columns.
            if (model instanceof OVTableModelAdapter) ((OVTableModelAdapter) model).setSortOrder(list);
            initialize();
            fireTableDataChanged();
        }
        return false;
    }

    public void close()
    {
        if (visibleGroupInfo != null) visibleGroupInfo.clear();
        // After close() the lists are null, so later row calls would throw.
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
     * Linear search with Arrays.equals, because array keys in a HashMap only match by identity.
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

    public void expandToObject(Object obj)
    {
        Vector vector = new Vector();
        vector.add(obj);
        // Assumes the wrapped model is an OVTableModelAdapter; any other model throws
        // ClassCastException.
        vector = ((OVTableModelAdapter) getModel()).convertFromIDs(vector);
        if (vector.size() != 1) return;
        int i = ((Integer) vector.get(0)).intValue();
        Object values[] = new Object[groupInfo.size()];
        for (int j = 0; j < groupInfo.size(); j++)
        {
            int k = ((GroupInfo) groupInfo.get(j)).getModelIndex();
            values[j] = getModel().getValueAt(i, k);
        }

        // Expands every enclosing level, from the outermost down, so the row becomes visible.
        for (int l = 0; l < groupInfo.size(); l++)
        {
            Object key[] = new Object[l + 1];
            for (int i1 = 0; i1 < l + 1; i1++) key[i1] = values[i1];

            GroupData groupdata = findGroup(key);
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

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Orders two model rows, given as Integer indexes, by each grouping column in turn; the first
     * non-zero result decides.
     */
    class MultiColumnComparator implements Comparator
    {
        GroupInfo infos[];
        int size = 0;

        public MultiColumnComparator()
        {
            // Takes a snapshot of groupInfo, so later changes to the sort order do not affect this
            // comparator.
            infos = (GroupInfo[]) groupInfo.toArray(new GroupInfo[0]);
            if (infos != null) size = infos.length;
        }

        public int compare(Object obj, Object obj1)
        {
            int i = ((Integer) obj).intValue();
            int j = ((Integer) obj1).intValue();
            for (int k = 0; k < size; k++)
            {
                int l = infos[k].getModelIndex();
                Object value = model.getValueAt(i, l);
                Object value1 = model.getValueAt(j, l);
                int i1 = infos[k].getComparator().compare(value, value1);
                if (i1 != 0) return i1;
            }

            return 0;
        }

        public boolean equals(Object obj)
        {
            return obj instanceof MultiColumnComparator;
        }
    }


    /**
     * One group node. Row 0 inside it is the header; rows after that are subgroups or, at the
     * deepest level, model rows.
     */
    public class GroupData
    {
        private Object groupingValues[];
        private GroupInfo sortInfo;
        private int startIndex;
        private int endIndex;
        private boolean expanded;
        private Vector subGroups;

        public GroupData(Object values[], int i, int j, GroupInfo groupinfo)
        {
            groupingValues = values;
            startIndex = i;
            endIndex = j;
            sortInfo = groupinfo;
            subGroups = new Vector();
            // Keeps the expanded state across rebuilds for groups whose grouping values did not
            // change; new groups use defaultExpand.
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

        public void setExpanded(boolean flag)
        {
            boolean flag1 = expanded;
            expanded = flag;
            if (flag1 != expanded) OVTableGroupModel.this.fireTableDataChanged();
        }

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

        public boolean isCellEditable(int i, int j)
        {
            // Header rows are never editable.
            if (i == 0) return false;
            int k = 1;
            if (subGroups.size() > 0)
            {
                GroupData groupdata = null;
                for (Iterator iterator = subGroups.iterator(); iterator.hasNext();)
                {
                    groupdata = (GroupData) iterator.next();
                    int l = groupdata.getSize();
                    if (i < k + l) break;
                    k += l;
                }

                return groupdata.isCellEditable(i - k, j);
            } else
            {
                // Row i (after the header) maps to model row startIndex + i - 1.
                return OVTableGroupModel.this.model.isCellEditable((startIndex + i) - 1, j);
            }
        }

        public Object getValueAt(int i, int j)
        {
            if (i == 0)
            {
                if (j == 0) return this;
                else return null;
            }
            int k = 1;
            if (subGroups.size() > 0)
            {
                GroupData groupdata = null;
                for (Iterator iterator = subGroups.iterator(); iterator.hasNext();)
                {
                    groupdata = (GroupData) iterator.next();
                    int l = groupdata.getSize();
                    if (i < k + l) break;
                    k += l;
                }

                return groupdata.getValueAt(i - k, j);
            } else
            {
                return OVTableGroupModel.this.model.getValueAt((startIndex + i) - 1, j);
            }
        }

        public void setValueAt(Object obj, int i, int j)
        {
            if (i == 0)
            {
                // Writing to the header row toggles the group open or closed.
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
                    int l = groupdata.getSize();
                    if (i < k + l) break;
                    k += l;
                }

                groupdata.setValueAt(obj, i - k, j);
                return;
            }
            if (j == 0) return;
            OVTableGroupModel.this.model.setValueAt(obj, (startIndex + i) - 1, j);
            // An edited value may change grouping columns, so the tree is rebuilt.
            OVTableGroupModel.this.initialize();
            OVTableGroupModel.this.fireTableDataChanged();
        }

        public int rowToModel(int i)
        {
            int j = 0;
            if (i == 0) return -1;
            if (subGroups.size() > 0)
            {
                GroupData groupdata = null;
                // Starts at 1 to skip this group's own header row.
                j++;
                for (Iterator iterator = subGroups.iterator(); iterator.hasNext();)
                {
                    groupdata = (GroupData) iterator.next();
                    int k = groupdata.getSize();
                    if (i < j + k) break;
                    j += k;
                }

                return groupdata.rowToModel(i - j);
            }
            else
            {
                return (startIndex + i) - 1;
            }
        }

        /**
         * Visible rows: 1 for the header, plus the leaf rows or the subgroup sizes when expanded.
         * Example: expanded leaf with start 3, end 7 gives 5.
         */
        public int getSize()
        {
            int i = 1;
            if (expanded && subGroups.size() == 0) return 1 + (endIndex - startIndex);
            if (expanded)
            {
                GroupData groupdata;
                for (Iterator iterator = subGroups.iterator(); iterator.hasNext(); i += groupdata.getSize())
                    groupdata = (GroupData) iterator.next();

            }
            return i;
        }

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

        private String toString(String s)
        {
            StringBuffer stringbuffer = new StringBuffer(2048);
            stringbuffer.append(s + "GroupInfo.GroupInfo(" + startIndex + "," + endIndex + "," + sortInfo.getModelIndex() + ","
                + subGroups.size() + ")");
            for (int i = 0; i < groupingValues.length; i++) stringbuffer.append(s + "Object[" + i + "]: " + groupingValues[i]
                == null ? "null" : groupingValues[i]);

            stringbuffer.append("expanded(" + getExpanded() + ")");
            GroupData groupdata;
            for (Iterator iterator = subGroups.iterator(); iterator.hasNext(); stringbuffer.append(groupdata.toString(s + "    ")))
                groupdata = (GroupData) iterator.next();

            return stringbuffer.toString();
        }
    }

}
