/*
 * Builds a PyroMod filled with a fixed set of named species, particles, reactions, surfaces and
 * geometry, and gives JUnit tests a way to check that the model is still as built. The constructor
 * creates components in dependency order: particles before the surfaces whose particle injections
 * refer to them, and surfaces before the obstructions and vent that use them. The nested ATest
 * base builds a fresh model in setUp and offers assertIsInOriginalState, which compares counts,
 * names, surface-to-particle links and obstruction surface slots with what the constructor made.
 * Subclasses change the model through getMod and then call that check.
 */
package eltabex.domain.test;

import java.awt.Color;

import javax.vecmath.Point3d;

import junit.framework.TestCase;

import eltabex.PyroMod;
import eltabex.EltaBex;
import eltabex.domain.ExSpec;
import eltabex.domain.ExSpecList;
import eltabex.domain.boundcond.surf.Fuel;
import eltabex.domain.boundcond.surf.ISlip;
import eltabex.domain.boundcond.surf.LayeredSurfDesc;
import eltabex.domain.boundcond.surf.ParticleInjection;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.SurfComposition;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.boundcond.surf.SurfaceManager;
import eltabex.domain.geom.Hole;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.geom.Vent;
import eltabex.domain.particle.Output;
import eltabex.domain.particle.Particle;
import eltabex.domain.particle.ParticleList;
import eltabex.domain.reaction.Reaction;
import eltabex.domain.reaction.ReactionList;

import thunderheadeng.geometry.objs.AABoxGeom;
import thunderheadeng.geometry.objs.AARectangle;
import thunderheadeng.geometry.objs.LineSeg;
import thunderheadeng.geometry.objs.WallGeom;

/**
 * Model setup to include a representative sample of most models components that are handled by 
 * mod (i.e. one surface doesn't count as a surface sample).
 */
public class CompTestMod extends PyroMod
    {    
    // global constants -----------------------------------------------------------------
    // names of the model components
    
    static final long serialVersionUID = 1L;

    /**
     * These names both create the components and later look them up in the model's lists, which
     * keeps the constructor and the state check in step.
     */
    public static final String HEAT0="HEAT #0";
    public static final String HEAT1="HEAT #1";
    public static final String HEAT2="HEAT #2";
    public static final String PART1="PART #1";
    public static final String PART2="PART #2";
    public static final String PART3="PART #3";
    public static final String PART4="PART #4";
    public static final String REAC1="REAC #1";
    public static final String REAC2="REAC #2";
    public static final String REAC3="REAC #3";
    public static final String MAT1="MAT #1";
    public static final String MAT2="MAT #2";
    public static final String MAT3="MAT #3";
    public static final String MAT4="MAT #4";
    public static final String MAT5="MAT #5";
    public static final String SPEC1="SPEC #1";
    public static final String SPRK1="SPRK #1";
    public static final String SPRK2="SPRK #2";
        
    public static final String WALL1="WALL #1";
    public static final String AB1="OBST #1";
    public static final String VENT1="VENT #1";
    public static final String HOLE1="HOLE #1";

    /**
     * Kept as fields so assertIsInOriginalState can check that these exact objects are still
     * members of the obstruction composite.
     */
    public Vent d_vent1;
    public Obstruction d_wall1,d_ab1;
    public Hole d_hole1;
    
    /**
     * Builds a flat, no-slip layered description whose only distinctive part is the given particle
     * injection; getPartID reads that injection back.
     */
    private static LayeredSurfDesc newPartInfSurf(ParticleInjection partInj) 
        {
        return new LayeredSurfDesc(LayeredSurfDesc.Geometry.FLAT, ISlip.NO_SLIP, new Fuel.MaterialReac(),
                                   new SurfComposition(), null, partInj, false, null);
        }

    /**
     * Looks up the surface by ID, casts its description to LayeredSurfDesc and returns the name of
     * the injected particle; it is only called for MAT1 to MAT4, the surfaces given an injection
     * here.
     */
    private static String getPartID(SurfaceManager surfs, String surfID) 
        {
        LayeredSurfDesc ls = (LayeredSurfDesc) surfs.get(surfID).getSurfDesc();
        return ls.d_partInj.getParticle().getName();
        }
    
    // constructors ---------------------------------------------------------------------


    /**
     * Dependencies are enforced by the order of the component creation and additions.
     * ie If you need particles before surfaces then you have to make 
     * sure particles are in the list before surfaces use them.
     */
    public CompTestMod() 
        {
        // turn off printing
        setDebugPrintingEnabled(false);

        // species
        ExSpecList specList = getExSpecList();
        // The single custom species is added first so later components can refer to it.
        ExSpec eSpec1 = new ExSpec(SPEC1, ExSpec.CUSTOM);
        specList.add(eSpec1);
        
        // particles
        ParticleList partList=getPartList();
        
        Particle p0 = new Particle(PART1, Particle.Type.LIQUID, new Output(10), null);
        Particle p1 = new Particle(PART2, Particle.Type.LIQUID, new Output(10), null);
        Particle p2 = new Particle(PART3, Particle.Type.LIQUID, new Output(10), null);
        Particle p3 = new Particle(PART4, Particle.Type.LIQUID, new Output(10), null);
        p0.setSpecies(eSpec1);
        p1.setSpecies(eSpec1);
        p2.setSpecies(eSpec1);
        p3.setSpecies(eSpec1);
        partList.add(new Particle(PART1, Particle.Type.LIQUID, new Output(10), null));
        partList.add(new Particle(PART2, Particle.Type.LIQUID, new Output(10), null));
        partList.add(new Particle(PART3, Particle.Type.LIQUID, new Output(10), null));
        partList.add(new Particle(PART4, Particle.Type.LIQUID, new Output(10), null));

        // reactions
        ReactionList reacList = getReactions();
        reacList.add(new Reaction(REAC1, false));
        reacList.add(new Reaction(REAC2, false));
        reacList.add(new Reaction(REAC3, false));

        // materials
        SurfaceManager s_mgr=getSurfaceMgr();
        Surface s0=new Surface(MAT1, new Color(50,50,50), null);
        // partList.get(PART1) only finds the particle because the particles were added above; each
        // of MAT1 to MAT4 injects the particle with the matching number, the pairing the linkage
        // check verifies.
        s0.setSurfDesc(newPartInfSurf(new ParticleInjection(partList.get(PART1), 1, 
                                                            null, null)));
        Surface m1=new Surface(MAT2, new Color(50,50,50), null);
        m1.setSurfDesc(newPartInfSurf(new ParticleInjection(partList.get(PART2), 1, 
                                                            null, null)));
        Surface m2=new Surface(MAT3, new Color(50,50,50), null);
        m2.setSurfDesc(newPartInfSurf(new ParticleInjection(partList.get(PART3), 1, 
                                                            null, null)));
        Surface m3=new Surface(MAT4, new Color(50,50,50), null);
                        m3.setSurfDesc(newPartInfSurf(new ParticleInjection(partList.get(PART4), 
                                                                1, null, null)));
        // MAT5 gets no particle injection, so the linkage checks cover only MAT1 to MAT4.
        Surface m4=new Surface(MAT5, new Color(50,50,50), null);
        // INERT comes from the manager's predefined set rather than being added, so it is not
        // among the five surfaces the count check adds to the predefined total.
        Surface inert = s_mgr.get(PredefSurf.INERT);
        s_mgr.add(s0);
        s_mgr.add(m1);
        s_mgr.add(m2);
        s_mgr.add(m3);
        s_mgr.add(m4);
        
        // obst
        ModelComposite m_obst=getObstructions();

        // wall
        LineSeg baseLine;
        WallGeom wall;
        
        // A unit base line along the x axis from the origin for the wall geometry.
        baseLine=new LineSeg(new Point3d(0,0,0), new Point3d(1,0,0));
        wall=new WallGeom(baseLine, WallGeom.Alignment.LEFT, 0,0);
        // Each obstruction takes six surfaces; the wall has MAT1 in slot 0 and INERT in the rest,
        // and slot 0 is what the state check compares.
        this.d_wall1=new Obstruction(WALL1, wall, new Surface[] 
            {s_mgr.get(MAT1), inert, inert, inert, inert, inert});

        // aabox
        AABoxGeom ab;
        
        ab=new AABoxGeom(new Point3d(0,0,0), new Point3d(1,1,1),0);
        // The unit box from the origin has MAT2, MAT1 and MAT3 in slots 0 to 2, the three slots
        // the state check verifies by name.
        this.d_ab1=new Obstruction(AB1,
                                    ab,
                                    new Surface[] {s_mgr.get(MAT2), s_mgr.get(MAT1), s_mgr.get(MAT3),
                                                   inert, inert, inert});
                                                   
        // vent
        AARectangle r=new AARectangle((byte)1,0,0,
                                      0,1,1);

        // The vent takes a single surface, MAT3, which the state check reads back through
        // getSurface.
        this.d_vent1=new Vent(VENT1, s_mgr.get(MAT3), r);
        
        // hole
        this.d_hole1=new Hole(HOLE1, ab);

        // add everything in
        m_obst.add(d_wall1);
        // Four members go into the obstruction composite, the count asserted later; the hole
        // reuses the box's geometry object ab.
        m_obst.add(d_ab1);
        m_obst.add(d_vent1);
        m_obst.add(d_hole1);
        }
    
    /**
     * Abstract base for tests that need their own unchanged CompTestMod at the start of each test
     * method.
     */
    public abstract static class ATest extends TestCase
        {
        private CompTestMod d_mod;

        /**
         * Runs once when the class is loaded, before any setUp builds a model; the EltaBex
         * instance is not kept, so only the effects of constructing it count here.
         */
        static
            {
            new EltaBex();
            }
        
        @Override
        protected void setUp() throws Exception 
            {
            super.setUp();
            
            // A new model per test, so changes one test makes cannot carry into the next.
            d_mod = new CompTestMod();
            }
        
        public CompTestMod getMod() {
            return d_mod;
        }
        
        /**
         * Fails the current test unless the model still holds exactly the components, links and
         * surface slots the constructor set up.
         */
        public void assertIsInOriginalState() 
            {
            // particles
            ParticleList partList = d_mod.getPartList();
            // Four particles, as added in the constructor.
            assertSame(4, partList.getMembers().size());
            assertTrue(partList.get(PART1) != null);
            assertTrue(partList.get(PART2) != null);
            assertTrue(partList.get(PART3) != null);
            assertTrue(partList.get(PART4) != null);

            // reactions
            ReactionList reactions = d_mod.getReactions();
            assertSame(3, reactions.getMembers().size());
            assertTrue(reactions.get(REAC1) != null);
            assertTrue(reactions.get(REAC2) != null);
            assertTrue(reactions.get(REAC3) != null);
            
            // surfs
            SurfaceManager newmgr = new SurfaceManager();
            newmgr.addPredefined();
            SurfaceManager s_mgr = d_mod.getSurfaceMgr();
            
            assertSame(newmgr.getMembers().size()+5, s_mgr.getMembers().size());
            assertTrue(s_mgr.get(MAT1) != null);
            assertTrue(s_mgr.get(MAT2) != null);
            assertTrue(s_mgr.get(MAT3) != null);
            assertTrue(s_mgr.get(MAT4) != null);
            assertTrue(s_mgr.get(MAT5) != null);

            // linkage
            assertTrue(getPartID(s_mgr, MAT1).equals(PART1));
            // Each surface must still inject the particle with the matching number, which ties the
            // surface manager to the particle list by name.
            assertTrue(getPartID(s_mgr, MAT2).equals(PART2));
            assertTrue(getPartID(s_mgr, MAT3).equals(PART3));
            assertTrue(getPartID(s_mgr, MAT4).equals(PART4));

            // obsts
            ModelComposite obstructions = d_mod.getObstructions();
            // Four members: wall, box, vent and hole.
            assertSame(4, obstructions.getMembers().size());
            assert(obstructions.contains(d_mod.d_wall1));
            assert(obstructions.contains(d_mod.d_ab1));
            assert(obstructions.contains(d_mod.d_vent1));
            assert(obstructions.contains(d_mod.d_hole1));

            // surfaces
            assertTrue(d_mod.d_wall1.getSurfaces()[0].equals(s_mgr.get(MAT1)));
            // Slots are compared with the manager's current entries for each name, covering wall
            // slot 0, box slots 0 to 2 and the vent's surface.
            assertTrue(d_mod.d_ab1.getSurfaces()[0].equals(s_mgr.get(MAT2)));
            assertTrue(d_mod.d_ab1.getSurfaces()[1].equals(s_mgr.get(MAT1)));
            assertTrue(d_mod.d_ab1.getSurfaces()[2].equals(s_mgr.get(MAT3)));
            assertTrue(d_mod.d_vent1.getSurface().equals(s_mgr.get(MAT3)));
            }

        }
    
    }
