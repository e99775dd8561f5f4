/*
 * Holds a request's title, end date and description in private fields that a constructor sets and
 * getters read; RequestsTest stores lists of these through Dao.
 */
package com.daltetec.box.holders;

import com.daltetec.box.x_base.BaseSerializable;

import java.util.Date;

/**
 * One stored request: a title, an optional end date and a description.
 */
public class Request extends BaseSerializable
{
	private static final long serialVersionUID = 1L;

	private String title;
	private Date endDate;
	private String description;

	public Request(String title, String description)
	{
		// Delegates with a null end date, so getEndDate() returns null, as the add test checks for
		// a request saved without a picked date.
		this(title, null, description);
	}

	public Request(String title, Date endDate, String description)
	{
		this.title = title;
		this.endDate = endDate;
		this.description = description;
	}

	public String getTitle()
	{
		return title;
	}

	public Date getEndDate()
	{
		return endDate;
	}

	public String getDescription()
	{
		return description;
	}
}
