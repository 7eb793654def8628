/*
 * Names four work states; the enum itself carries no data or behavior.
 */
package com.jalvodor.active.graffiti;

public enum WorkStatus
{
	Idle,
	Altering,
	Creation,
	Incision,
	
}
