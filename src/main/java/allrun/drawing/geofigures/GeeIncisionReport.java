/*
 * Records pairs of an entity and the shapes it should become, kept in two index-aligned lists, and
 * later applies them to a world. Add, Remove and Clear change both lists together, so position i
 * in one list always belongs with position i in the other, and GetEntity/GetShapes read a pair
 * back by that position. Apply walks the pairs in order, builds one entity per shape through the
 * producer, and swaps the old entity for the new ones only when every shape produced an entity.
 */
package allrun.drawing.geofigures;

import allrun.drawing.geometrys.GemShape;
import allrun.drawing.geometrys.GemShapes;

import java.util.ArrayList;

public class GeeIncisionReport
{
    private ArrayList<GeeEntity> m_EntityList;
    private ArrayList<GemShapes> m_ShapesList;

	public final int getCount()
    {
    	return m_EntityList.size();
    }
    
    public GeeIncisionReport()
    {
    	m_EntityList = new ArrayList<GeeEntity>();
    	m_ShapesList = new ArrayList<GemShapes>();
    }
    
    /**
     * Returns how many recorded entities were actually replaced; with three pairs where the
     * producer returns null for one shape of the second pair, only the first and third are swapped
     * and the result is 2.
     */
    public final int Apply(GeeWorld world, GeeProducer producer)
    {
        int amount = 0;
        if ( world == null ) throw new GeeException("几何世界为空引用");
        if ( producer == null ) throw new GeeException("图元加工器为空引用");
        int size = m_EntityList.size();
        if ( size == 0 ) return 0;
        GeeEntity oldEntity = null;
        GemShapes  shapes = null;
        GeeEntity newEntity = null;
        ArrayList<GeeEntity> entities = new ArrayList<GeeEntity>();
        for ( int i = 0; i < size; i++ )
        {
            oldEntity = m_EntityList.get(i);
            shapes = m_ShapesList.get(i);
            entities.clear();
            for ( GemShape shape : shapes )
            {
            	newEntity = producer.CreateEntity(shape);
                // One failed shape voids the whole pair: the partial list is cleared so the old
                // entity stays in the world untouched.
                if ( newEntity == null )
                {
                    entities.clear();
                    break;
                }
                else
                {
                	newEntity.Inherit(oldEntity);
                    entities.add(newEntity);
                }
            }
            // An empty shapes collection also leaves this list empty, so that entity is kept and
            // not counted.
            if ( entities.size() > 0 )
            {
                world.RemoveEntity(oldEntity);
                for ( GeeEntity newItem : entities )
                	world.AddEntity(newItem);
                amount++;
            }
        }
        return amount;
    }

    public final GeeEntity GetEntity(int index)
    {
        if ( index < 0 || index >= m_EntityList.size() ) throw new GeeException("索引超出范围");
        return m_EntityList.get(index);
    }
    
    public final GemShapes GetShapes(int index)
    {
        if ( index < 0 || index >= m_ShapesList.size() ) throw new GeeException("索引超出范围");
        return m_ShapesList.get(index);
    }
    
    public final void Add(GeeEntity entity, GemShapes shapes)
    {
        m_EntityList.add(entity);
        m_ShapesList.add(shapes);
    }
    
    public final boolean Remove(GeeEntity entity)
    {
        boolean found = true;
        // indexOf matches by equals and finds only the first occurrence, so a duplicated entity
        // needs one Remove per copy.
        int index = m_EntityList.indexOf(entity);
        if ( index == -1 ) 
        {
            found = false;
        }
        else 
        {
            m_EntityList.remove(index);
            m_ShapesList.remove(index);
        }
        return found;
    }

    public final void Clear()
    {
        m_EntityList.clear();
        m_ShapesList.clear();
    }

}
