/*
 * Pairs an integer type code with a display name for one menu entry.
 */
package com.elvitor.mapformine2;

public class MenuObject extends BaseObject
{
    public int Type;
    public String Name;

    public MenuObject(int Type, String Name)
    {
        this.Type = Type;
        this.Name = Name;
    }
}
