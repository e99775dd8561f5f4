/*
 * Serializable base whose getKey, the class's canonical name, serves BaseAdapterPagerFragments as
 * the argument key.
 */
package com.daltetec.box.x_base;

import java.io.Serializable;

public class BaseSerializable implements Serializable
{
	private static final long serialVersionUID = 3835097483173645957L;

	public String getKey()
	{
		return this.getClass().getCanonicalName();
	}
}
