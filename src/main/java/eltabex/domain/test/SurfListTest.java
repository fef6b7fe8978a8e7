/*
 * Exercises SurfaceManager with five generated surfaces named Material_0 to Material_4 on top of
 * the predefined set. The constructor builds the surfaces once per test instance, and setUp gives
 * each test a new manager holding only predefined surfaces. The tests cover a lookup of a missing
 * name, add and get, clone independence and removal at the first, last and middle positions.
 */
package eltabex.domain.test;

import java.awt.Color;

import junit.framework.TestCase;

import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.boundcond.surf.SurfaceManager;

/**
* Tests of adding, getting, cloning and removing surfaces in a <code>SurfaceManager</code>.
*/
public class SurfListTest extends TestCase
    {
    /**
     * Both arrays hold NUM_MATS entries, indexed together so d_names[i] is the name of d_mats[i].
     */
    private Surface[] d_mats=new Surface[5];
    private String[] d_names=new String[5];

    private static final int NUM_MATS=5;

    private SurfaceManager d_list;
    
    // constructor
    public SurfListTest(String name)
    {
        super(name);

        for (int i=0; i<NUM_MATS; i++)
        {
            d_names[i]="Material_"+i;
            // Grey levels are 0, 0.2, 0.4, 0.6 and 0.8; the float cast avoids integer division,
            // which would give 0 for every i below 5.
            d_mats[i]=new Surface(d_names[i],new Color(i/(float)NUM_MATS,
                                                            i/(float)NUM_MATS,
                                                            i/(float)NUM_MATS),null);
        }
    }
    
    protected void setUp()
    {
        d_list=new SurfaceManager();
        d_list.addPredefined();
    }
    
    // tear down
    protected void tearDown()
    {
        d_list=null;
        // Only a request to the JVM, which may ignore it.
        System.gc(); // request garbage collection
    }
    
    // junit test methods follow
   
    public void test_allCount()
    {
        int num_preset=d_list.getMembers().size();
        // Surfaces go into the clone only, so the original must keep its preset count afterwards.
        SurfaceManager d_list2=(SurfaceManager)d_list.clone();
        
        //add
        for (int i=0; i<NUM_MATS; i++)
            d_list2.add(d_mats[i]);
        
        // check new version
        assertEquals(NUM_MATS+num_preset,d_list2.getMembers().size());
        
        // check old version is unchanged
        assertEquals(num_preset,d_list.getMembers().size());
    }
    
    public void testSingleLevelAddGet_empty()
    {
        // With only predefined surfaces present, looking up an unknown name gives null rather than
        // an exception.
        assertEquals(null,d_list.get(d_names[0]));
    }
    
    public void testSingleLevelAddGet_single()
    {
        d_list.add(d_mats[0]);
        assertEquals(d_mats[0],d_list.get(d_names[0]));
    }
    
    public void testSingleLevelAddGet_multi()
    {
        //add
        for (int i=0; i<NUM_MATS; i++)
            d_list.add(d_mats[i]);
            
        // get and check
        for (int i=0; i<NUM_MATS; i++)
            assertEquals(d_mats[i],d_list.get(d_names[i]));
            
    }
    
    
    public void testMultiLevelAddGet_single()
    {
        d_list.add(d_mats[0]);
        
        // The clone must already contain the surface added to the original before cloning.
        SurfaceManager d_l2=(SurfaceManager)d_list.clone();
        
        assertEquals(d_mats[0],d_l2.get(d_names[0]));
    }
    
    /**
     * With NUM_MATS 5, NUM_MATS/2+1 is 3: indices 0 to 2 go into the original before cloning, and
     * indices 3 and 4 go only into the clone, which is then checked for those later two.
     */
    public void testMultiLevelAddGet_complex()
    {
        //add
        for (int i=0; i<NUM_MATS/2+1; i++)
            d_list.add(d_mats[i]);

        SurfaceManager d_l2=(SurfaceManager)d_list.clone();
        
        for (int i=NUM_MATS/2+1; i<NUM_MATS; i++)
            d_l2.add(d_mats[i]);

        // get and check
        for (int i=NUM_MATS/2+1; i<NUM_MATS; i++)
            assertEquals(d_mats[i],d_l2.get(d_names[i]));
            
    }
 
    /**
     * Removes index 0, then 4, then 2; after each step every removed name must return null and the
     * others must still map to their surfaces, so removal at either end or in the middle leaves
     * the rest reachable.
     */
    public void testRemove() 
        {
        for (int i = 0; i < NUM_MATS; i++) 
            {
            d_list.add(d_mats[i]);
            }

        int firstPosition = 0;
        d_list.remove(d_mats[firstPosition]);
        for (int i = 0; i < NUM_MATS; i++) 
            {
            if (i != firstPosition) 
                assertEquals(d_mats[i], d_list.get(d_names[i]));
            else assertEquals(null, d_list.get(d_names[i]));
            }

        int lastPosition = NUM_MATS - 1;
        d_list.remove(d_mats[lastPosition]);
        for (int i = 0; i < NUM_MATS; i++) 
            {
            if (i != lastPosition && i != 0) assertEquals(d_mats[i], d_list.get(d_names[i]));
            else assertEquals(null, d_list.get(d_names[i]));
            }

        int midPosition = 2;
        d_list.remove(d_mats[midPosition]);
        for (int i = 0; i < NUM_MATS; i++) 
            {
            if (i != midPosition && i != 0 && i != 4) assertEquals(d_mats[i], d_list.get(d_names[i]));
            else assertEquals(null, d_list.get(d_names[i]));
            }
        }
    }
