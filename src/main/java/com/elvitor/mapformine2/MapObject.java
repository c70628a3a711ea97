/*
 * Serializable data holder for one map entry, carrying a type code, title, icon, HTML text, map
 * reference, vote count and an ads flag.
 */
package com.elvitor.mapformine2;

import java.io.Serializable;

public class MapObject extends BaseObject implements Serializable
{
    public int Type;
    public String Title = "";
    public String Html = "";
    public String Icon = "";
    public String Map = "";
    public int Vote;
    public boolean IsAds = false;

    public MapObject()
    {
    }

    /**
     * The Zip argument is stored in Map, and Icon comes before Html here, unlike the field order.
     */
    public MapObject(int Type, String Title, String Icon, String Html, String Zip, int Vote, boolean IsAds)
    {
        this.Type = Type;
        this.Title = Title;
        this.Html = Html;
        this.Icon = Icon;
        this.Map = Zip;
        this.Vote = Vote;
        this.IsAds = IsAds;
    }
}
