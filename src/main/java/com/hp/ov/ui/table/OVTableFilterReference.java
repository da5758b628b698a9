/*
 * Adapts a table column into a filter reference, supplying the column's header text as its name,
 * the column's model index as its identifier and the column's operator. Without a column it falls
 * back to "", "-1" and a shared default operator. The resolver reads the model index copied at
 * construction, while getIdentifier asks the column each time, so the two can differ after
 * setModelIndex.
 */
package com.hp.ov.ui.table;

import com.hp.ov.ui.util.DefaultComparator;
import com.hp.ov.ui.util.DefaultOperator;
import com.hp.ov.ui.util.IOperator;
import com.hp.ov.ui.util.IReference;

/**
 * <p>Implementation of {@link IReference} class.</p>
 */
class OVTableFilterReference implements IReference
{
    private OVTableColumn source;

    private int modelIndex;

    /**
     * Shared by every reference that has no column.
     */
    private static DefaultOperator defaultOper = new DefaultOperator(new DefaultComparator());

    public
    OVTableFilterReference(OVTableColumn column)
    {
        this.source = column;
        if (this.source == null)
        {
            this.setModelIndex(-1);
        }
        else
        {
            this.setModelIndex(column.getModelIndex());
        }
    }

    public
    OVTableFilterReference(OVTableFilterReference reference)
    {
        // The copy shares the same column object.
        this.source = reference.source;
        this.setModelIndex(reference.modelIndex);
    }

    public String
    getName()
    {
        if  (this.source == null || this.source.getHeaderValue() == null)
            return "";
        return this.source.getHeaderValue().toString();
    }


    public String
    getIdentifier()
    {
        if (this.source == null)
            return "-1";
        return Integer.toString(this.source.getModelIndex());
    }


    public Object
    getSource()
    {
        return this.source;
    }


    public IOperator
    getOperator()
    {
        if (this.source == null)
        {
            return defaultOper;
        }
        return this.source.getOperator();
    }

    public int
    getModelIndex()
    {
        return this.modelIndex;
    }

    public void
    setModelIndex(int modelIndex)
    {
        this.modelIndex = modelIndex;
    }

    public boolean
    equals(Object obj)
    {
        if (!(obj instanceof OVTableFilterReference))
        {
            return false;
        }
        OVTableFilterReference other = (OVTableFilterReference)obj;

        // Compares header name and column model index only; hashCode hashes the same two.
        return (this.getName().equals(other.getName()) && this.getIdentifier().equals(other.getIdentifier()));
    }

    public int
    hashCode()
    {
        // Equal references have equal names and identifiers, so they hash alike.
        return this.getName().hashCode() ^ this.getIdentifier().hashCode();
    }

    public Object
    clone()
    {
        return new OVTableFilterReference(this);
    }

}
