/*
 * Inflates a layout resource into a new, parentless View through the context's layout inflater
 * service.
 */
package com.jalvodor.active.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class Util {

	public static View getView(Context context, int ResId)
	{
		return ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(ResId, null);
	}
}
