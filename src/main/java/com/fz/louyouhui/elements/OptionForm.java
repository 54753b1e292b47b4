/*
 * Carries a single public, mutable field and does no parsing of its own.
 */
package com.fz.louyouhui.elements;

public class OptionForm 
{
	public String option_field_name;
}
