package com.hp.ov.ui.util;

import java.util.Arrays;

/**
 * A test of one field: reference, operation and values. values[0] is the slot for the field's value,
 * filled at evaluation; the operands start at values[1].
 */
public class Condition implements IExpression, Cloneable
{
  private IReference reference;
  private String operation;
  private Object[] values;

  public Condition(IReference reference, String operation, Object[] values)
  {
    this.reference = reference;
    this.operation = operation;
    // A null array still leaves slot 0 for the field value, so the condition has no operands.
    this.values = (values == null) ? new Object[1] : values;
  }

  public IReference getReference()
  {
    return reference;
  }

  public String getOperation()
  {
    return operation;
  }

  public Object[] getValues()
  {
    return values;
  }

  /**
   * Applies the reference's operator to the resolved field value and the operands.
   */
  @Override
  public boolean evaluate(IResolver resolver)
  {
    // Cloned so that evaluation never writes the field value into the stored array, which keeps
    // equals and hashCode unchanged.
    Object[] args = values.clone();
    // An empty values array still gets a slot for the field value.
    if (args.length == 0)
    {
      args = new Object[1];
    }
    args[0] = resolver.get(reference);
    return reference.getOperator().evaluate(operation, args);
  }

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    Condition c = (Condition) super.clone();
    // The array is copied, so the clone's operands can be replaced separately; the operand objects
    // themselves are shared.
    c.values = values.clone();
    if (reference != null)
    {
      c.reference = (IReference) reference.clone();
    }
    return c;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof Condition))
    {
      return false;
    }
    Condition other = (Condition) obj;
    return same(reference, other.reference) && same(operation, other.operation)
        && Arrays.equals(values, other.values);
  }

  /** Uses the reference's identifier, since references need not override hashCode. */
  @Override
  public int hashCode()
  {
    int h = (reference == null) ? 0 : String.valueOf(reference.getIdentifier()).hashCode();
    h = 31 * h + ((operation == null) ? 0 : operation.hashCode());
    return 31 * h + Arrays.hashCode(values);
  }

  /** @return String e.g. "Name = Bob" */
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append((reference == null) ? "" : reference.getName()).append(' ').append(operation);
    // Starts at 1 because slot 0 is the field value, not an operand: values {null, "Bob"} print as
    // "Name = Bob".
    for (int i = 1; i < values.length; i++)
    {
      sb.append((i == 1) ? " " : ", ").append(values[i]);
    }
    return sb.toString();
  }

  private static boolean same(Object a, Object b)
  {
    return (a == null) ? (b == null) : a.equals(b);
  }
}
