/*
 * Plain holder for a campaign's name, package and icon strings, filled by its one constructor.
 */
package com.elvitor.mapformine2;

public class CampaignObject {
	public String Name;
	public String Package;
	public String Icon;
	public CampaignObject(String Name,String Package,String Icon){
		this.Name = Name;
		this.Package = Package;
		this.Icon = Icon;
	}
}
