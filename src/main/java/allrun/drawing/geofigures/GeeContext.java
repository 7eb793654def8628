/*
 * Holds the settings a figure world draws with: surface size, background colour, background image
 * with its margins, pick threshold, grid schema, and the grid, creation, incision and steerer
 * setting objects. Create builds one from a GeeConfig and a size, cloning each setting object
 * rather than sharing it. clone produces a separate copy through the protected copy constructor.
 * The plain getters and setters store whatever they are given, with no range or null checks.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geofigure.configset.IGeeCreateurSetting;
import allrun.drawing.geofigure.configset.IGeeGridSetting;
import allrun.drawing.geofigure.configset.IGeeIncisionSetting;
import allrun.drawing.geofigure.configset.IGeeSteererSetting;
import allrun.drawing.geometrys.GemGridSchema;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GeeContext implements IGeeContext
{
    /**
     * Copy constructor used by clone. Scalar values are copied as they are. The setting objects
     * are cloned and the grid schema copied, each only when it is non-null, so a null stays null.
     * The background Bitmap reference is shared with the source rather than duplicated.
     */
    protected GeeContext(GeeContext reference)
    {
        m_Width = reference.getWidth();
        m_Height = reference.getHeight();
        m_BackColor = reference.getBackColor();
        m_PickThreshold = reference.getPickThreshold();
        m_BackImage = reference.getBackImage();
        m_nBackImageLeftMargin = reference.getBackImageLeftMargin();
        m_nBackImageTopMargin = reference.getBackImageTopMargin();
        m_GridSetting = null == reference.getGridSetting() ? null : (IGeeGridSetting)reference.getGridSetting().clone();
        m_GridSchema = null == reference.getGridSchema() ? null : reference.getGridSchema().Copy();
        m_CreateurSetting = null == reference.getCreateurSetting() ? null : (IGeeCreateurSetting)reference.getCreateurSetting().clone();
        m_IncisionSetting = null == reference.getIncisionSetting() ? null : (IGeeIncisionSetting)reference.getIncisionSetting().clone();
        m_SteererSetting = null == reference.getSteererSetting() ? null : (IGeeSteererSetting)reference.getSteererSetting().clone();
    }

    /**
     * Starts with zero size, white background, zero pick threshold, no background image and every
     * setting null, so a context built this way has no grid schema until one is set; Create fills
     * all of these in.
     */
    public GeeContext()
    {
        m_Width = 0;
        m_Height = 0;
        
        m_BackColor = Color.WHITE;
        m_PickThreshold = 0;

        m_BackImage = null;
        m_nBackImageLeftMargin = 0;
        m_nBackImageTopMargin = 0;

        m_GridSetting = null;
        m_GridSchema = null;
        m_CreateurSetting = null;
        m_IncisionSetting = null;
        m_SteererSetting = null;
    }

    @Override
    public int getWidth()
    {
        return m_Width;
    }
    public void setWidth(int value)
    {
        m_Width = value;
    }
    private int m_Width;

    @Override
    public int getHeight()
    {
        return m_Height;
    }
    public void setHeight(int value)
    {
        m_Height = value;
    }
    private int m_Height;
    
    @Override
    public int getBackColor()
    {
        return m_BackColor;
    }
    public void setBackColor(int value)
    {
        m_BackColor = value;
    }
    private int m_BackColor;

    @Override
    public int getPickThreshold()
    {
        return m_PickThreshold;
    }
    public void setPickThreshold(int value)
    {
        m_PickThreshold = value;
    }
    private int m_PickThreshold;

    @Override
    public IGeeGridSetting getGridSetting()
    {
        return m_GridSetting;
    }
    public void setGridSetting(IGeeGridSetting value)
    {
        m_GridSetting = value;
    }
    private IGeeGridSetting m_GridSetting;

    @Override
    public GemGridSchema getGridSchema()
    {
        return m_GridSchema;
    }
    public void setGridSchema(GemGridSchema value)
    {
        m_GridSchema = value;
    }
    private GemGridSchema m_GridSchema;

    @Override
    public IGeeCreateurSetting getCreateurSetting()
    {
        return m_CreateurSetting;
    }
    public void setCreateurSetting(IGeeCreateurSetting value)
    {
        m_CreateurSetting = value;
    }
    private IGeeCreateurSetting m_CreateurSetting;

    @Override
    public IGeeIncisionSetting getIncisionSetting()
    {
        return m_IncisionSetting;
    }
    public void setIncisionSetting(IGeeIncisionSetting value)
    {
        m_IncisionSetting = value;
    }
    private IGeeIncisionSetting m_IncisionSetting;

    @Override
    public IGeeSteererSetting getSteererSetting()
    {
        return m_SteererSetting;
    }
    public void setSteererSetting(IGeeSteererSetting value)
    {
        m_SteererSetting = value;
    }
    private IGeeSteererSetting m_SteererSetting;

    public Bitmap getBackImage()
    {
        return m_BackImage;
    }
    public void setBackImage(Bitmap BackImage)
    {
        m_BackImage = BackImage;
    }
    private Bitmap m_BackImage;

    public int getBackImageLeftMargin()
    {
        return m_nBackImageLeftMargin;
    }
    public void setBackImageLeftMargin(int nBackImageLeftMargin)
    {
        m_nBackImageLeftMargin = nBackImageLeftMargin;
    }
    private int m_nBackImageLeftMargin;

    public int getBackImageTopMargin()
    {
        return m_nBackImageTopMargin;
    }
    public void setBackImageTopMargin(int nBackImageTopMargin)
    {
        m_nBackImageTopMargin = nBackImageTopMargin;
    }
    private int m_nBackImageTopMargin;

    /**
     * Always returns a new GeeContext built by the copy constructor instead of calling
     * super.clone, so a subclass instance is cloned as a plain GeeContext.
     */
    @Override
    public Object clone()
    {
        return new GeeContext(this);
    }

    /**
     * Only a null config is rejected here. Its grid, createur, incision and steerer settings are
     * dereferenced without checks, so each must be non-null, or a NullPointerException is thrown
     * before any context is returned.
     */
    public static GeeContext Create(int width, int height, GeeConfig config)
    {
        if (null == config)
        {
            throw new GeeException("配置信息为空引用");
        }

        GeeContext context = new GeeContext();
        context.setWidth(width);
        context.setHeight(height);

        context.setBackColor(config.getBackColor());
        context.setPickThreshold(config.getPickThreshold());

        // The background image Bitmap is taken by reference from the config, unlike the setting
        // objects below, which are cloned.
        context.setBackImage(config.getBackImage());
        context.setBackImageLeftMargin(config.getBackImageLeftMargin());
        context.setBackImageTopMargin(config.getBackImageTopMargin());

        context.setGridSetting((IGeeGridSetting)config.getGridSetting().clone());
        // The schema is built from origin 0,0 and this context's width and height, with the format
        // read from the config's grid setting. An 800 by 600 context therefore gets a schema made
        // from 0, 0, 800, 600.
        context.setGridSchema(GemGridSchema.Create(0,
                                                   0,
                                                   width,
                                                   height,
                                                   config.getGridSetting().getFormat()
                                                   ));

        context.setCreateurSetting((IGeeCreateurSetting)config.getCreateurSetting().clone());
        context.setIncisionSetting((IGeeIncisionSetting)config.getIncisionSetting().clone());
        context.setSteererSetting((IGeeSteererSetting)config.getSteererSetting().clone());

        return context;
    }
}
