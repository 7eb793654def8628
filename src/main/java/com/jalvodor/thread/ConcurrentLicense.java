/*
 * Token from a ConcurrentLicenser; disposing it, through close or dispose, returns one license to
 * its licenser.
 */
package com.jalvodor.thread;

import com.jalvodor.common.DisposableObject;

public class ConcurrentLicense extends DisposableObject {
	private ConcurrentLicenser m_Licenser;
	ConcurrentLicense(ConcurrentLicenser licenser) {
		if(licenser == null)
			throw new NullPointerException();
		m_Licenser = licenser;
	}
	@Override
	protected void disposing(boolean gc) {
		m_Licenser.revertLicense(gc);
	}
	public void close() { dispose(); }
}
