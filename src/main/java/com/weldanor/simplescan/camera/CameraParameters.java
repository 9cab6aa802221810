package com.weldanor.simplescan.camera;

/**
 * Settings holder passed to CameraManager. The no-argument constructor leaves every flag false,
 * while the layout attributes default autofocus and continuous focus to true.
 */
public class CameraParameters {

	private boolean autoFocus =false;

	private boolean invertScan = false;

	private boolean continuousFocus = false;
	
	/**
	 * The attribute-reading code in ScanLayout and ScanView never sets this flag; only the
	 * four-argument constructor or the setter changes it.
	 */
	private boolean frontLightMode = false;
	
	/**
	 * Default Constructor with autofocus disabled,
	 * invertscan disabled, front light camera mode disabled and
	 * scan on continuous mode disabled.
	 */
	public CameraParameters() {
		super();
	}
	
	/**
	 * Constructor Builder for all properties
	 * @param autoFocus
	 * @param invert
	 * @param continuous
	 * @param frontLightMode
	 */

	public CameraParameters(boolean autoFocus, boolean invert, boolean continuous, boolean frontLightMode){
		this.autoFocus =autoFocus;
		this.invertScan = invert;
		this.continuousFocus = continuous;
		this.frontLightMode = frontLightMode;
	}

	/**
	 * Returns the value of AutoFocus, if true the auto focus is active.
	 * @return
	 */
	public boolean isAutoFocus() {
		return autoFocus;
	}


	/**
	 * Enable or disable Auto Focus Camera Mode
	 * @param autoFocus
	 */
	public void setAutoFocus(boolean autoFocus) {
		this.autoFocus = autoFocus;
	}


	public boolean isInvertScan() {
		return invertScan;
	}


	public void setInvertScan(boolean invertScan) {
		this.invertScan = invertScan;
	}


	public boolean isContinuousFocus() {
		return continuousFocus;
	}


	public void setContinuousFocus(boolean continuousFocus) {
		this.continuousFocus = continuousFocus;
	}


	public boolean isFrontLightMode() {
		return frontLightMode;
	}


	public void setFrontLightMode(boolean frontLightMode) {
		this.frontLightMode = frontLightMode;
	}
}
