/*
 * Holds the drawing surface's settings: background colour and image, pick threshold, and five
 * nested setting groups. A config is built with defaults, from a JSON map, or as a copy of another
 * config by clone. The background image and its margins are neither read from the map nor written
 * by Export, so a config restored from JSON has a null image and zero margins. The nested groups
 * are cloned on copy, and Export writes each one into its own child map.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.configset.GeeCreateurSetting;
import allrun.drawing.geofigure.configset.GeeDockSetting;
import allrun.drawing.geofigure.configset.GeeGridSetting;
import allrun.drawing.geofigure.configset.GeeIncisionSetting;
import allrun.drawing.geofigure.configset.GeeSteererSetting;
import allrun.drawing.geometrys.IGemJsonMap;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GeeConfig implements Cloneable {
	private int m_BackColor;
	/**
	 * Given as an int with a default of 10; its unit and its use in picking are set by code
	 * outside this class.
	 */
	private int m_PickThreshold;
	private Bitmap m_BackImage;
	private int m_nBackImageLeftMargin;
	private int m_nBackImageTopMargin;
	private GeeGridSetting m_GridSetting;
	private GeeCreateurSetting m_CreateurSetting;
	private GeeIncisionSetting m_IncisionSetting;
	private GeeSteererSetting m_SteererSetting;
	private GeeDockSetting m_DockSetting;

	/**
	 * The nested settings are cloned, so a copy can change them without touching the source, but
	 * the Bitmap reference is shared between the two.
	 */
	protected GeeConfig(GeeConfig reference) {
		this.m_BackColor = reference.getBackColor();
		this.m_PickThreshold = reference.getPickThreshold();
		this.m_BackImage = reference.getBackImage();
		this.m_nBackImageLeftMargin = reference.getBackImageLeftMargin();
		this.m_nBackImageTopMargin = reference.getBackImageTopMargin();
		this.m_GridSetting = (GeeGridSetting) reference.getGridSetting()
				.clone();
		this.m_CreateurSetting = (GeeCreateurSetting) reference
				.getCreateurSetting().clone();
		this.m_IncisionSetting = (GeeIncisionSetting) reference
				.getIncisionSetting().clone();
		this.m_SteererSetting = (GeeSteererSetting) reference
				.getSteererSetting().clone();
		this.m_DockSetting = (GeeDockSetting) reference.getDockSetting()
				.clone();
	}

	public GeeConfig() {
		m_BackColor = Color.WHITE;
		m_PickThreshold = 10;
		m_BackImage = null;
		m_nBackImageLeftMargin = 0;
		m_nBackImageTopMargin = 0;
		m_GridSetting = new GeeGridSetting();
		m_CreateurSetting = new GeeCreateurSetting();
		m_IncisionSetting = new GeeIncisionSetting();
		m_SteererSetting = new GeeSteererSetting();
		m_DockSetting = new GeeDockSetting();
	}

	/**
	 * Reads only the colour, the threshold and the five nested maps; any RuntimeException raised
	 * by the map is rethrown wrapped in a GeeException.
	 */
	public GeeConfig(IGemJsonMap map) {
		try {
			// The colour goes through GeeUtils.IntegerToColor here and through ColorToInteger in
			// Export, so the stored integer and the in-memory colour int are kept as two forms.
			m_BackColor = GeeUtils.IntegerToColor(map.GetInteger(KEY_BACKCOLOR));
			m_PickThreshold = map.GetInteger(KEY_PICKTHRESHOLD);
			m_GridSetting = new GeeGridSetting(map.GetMap(KEY_GRIDSETTING));
			m_CreateurSetting = new GeeCreateurSetting(
					map.GetMap(KEY_CREATEURSETTING));
			m_IncisionSetting = new GeeIncisionSetting(
					map.GetMap(KEY_INCISIONSETTING));
			m_SteererSetting = new GeeSteererSetting(
					map.GetMap(KEY_STEERERSETTING));
			m_DockSetting = new GeeDockSetting(map.GetMap(KEY_DOCKSETTING));
		} catch (RuntimeException e) {
			throw new GeeException(e);
		}
	}

	public int getBackColor() {
		return m_BackColor;
	}

	public void setBackColor(int value) {
		this.m_BackColor = value;
	}

	public int getPickThreshold() {
		return m_PickThreshold;
	}

	public void setPickThreshold(int value) {
		this.m_PickThreshold = value;
	}

	public GeeGridSetting getGridSetting() {
		return m_GridSetting;
	}

	public GeeCreateurSetting getCreateurSetting() {
		return m_CreateurSetting;
	}

	public GeeIncisionSetting getIncisionSetting() {
		return m_IncisionSetting;
	}

	public GeeSteererSetting getSteererSetting() {
		return m_SteererSetting;
	}

	public GeeDockSetting getDockSetting() {
		return m_DockSetting;
	}

	public Bitmap getBackImage() {
		return m_BackImage;
	}

	public void setBackImage(Bitmap backImage) {
		this.m_BackImage = backImage;
	}

	public int getBackImageLeftMargin() {
		return m_nBackImageLeftMargin;
	}

	public void setBackImageLeftMargin(int backImageLeftMargin) {
		this.m_nBackImageLeftMargin = backImageLeftMargin;
	}

	public int getBackImageTopMargin() {
		return m_nBackImageTopMargin;
	}

	public void setBackImageTopMargin(int backImageTopMargin) {
		this.m_nBackImageTopMargin = backImageTopMargin;
	}

	/**
	 * Built on the copy constructor instead of super.clone(), so the nested settings are cloned
	 * rather than shared.
	 */
	@Override
	public Object clone() {
		GeeConfig config = new GeeConfig(this);
		return config;
	}

	private static final String KEY_BACKCOLOR = "backcolor";
	private static final String KEY_PICKTHRESHOLD = "pickthreshold";
	private static final String KEY_GRIDSETTING = "gridsetting";
	private static final String KEY_CREATEURSETTING = "createursetting";
	private static final String KEY_INCISIONSETTING = "incisionsetting";
	private static final String KEY_STEERERSETTING = "steerersetting";
	private static final String KEY_DOCKSETTING = "docksetting";

	/**
	 * Writes the same keys the map constructor reads, with each nested group exported into a child
	 * map created by SetMap.
	 */
	public void Export(IGemJsonMap map) {
		map.SetInteger(KEY_BACKCOLOR, GeeUtils.ColorToInteger(m_BackColor));
		map.SetInteger(KEY_PICKTHRESHOLD, m_PickThreshold);
		m_GridSetting.Export(map.SetMap(KEY_GRIDSETTING));
		m_CreateurSetting.Export(map.SetMap(KEY_CREATEURSETTING));
		m_IncisionSetting.Export(map.SetMap(KEY_INCISIONSETTING));
		m_SteererSetting.Export(map.SetMap(KEY_STEERERSETTING));
		m_DockSetting.Export(map.SetMap(KEY_DOCKSETTING));
	}
}
