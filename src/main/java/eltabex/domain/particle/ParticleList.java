/*
 * A named composite of Particle entries that can add two default entries: a tracer and a water
 * droplet. Both use an Output with sampling factor 1 and a 60-second age. Both pass a null
 * coloring, so each gets its type's default color. addWater creates a liquid particle, so it
 * starts with a 500 µm diameter, and links it to the "WATER VAPOR" species looked up in the given
 * list.
 */
package eltabex.domain.particle;

import java.io.Serializable;

import eltabex.Intl;
import eltabex.domain.Composite;
import eltabex.domain.ExSpecList;

public class ParticleList extends Composite<Particle> implements Serializable, Cloneable
{
  static final long serialVersionUID = 1L;

  public static final String FUEL = Intl.intl("Fuel");
  public static final String WATER = Intl.intl("Water");
  public static final String TRACER = Intl.intl("Tracer");

  public ParticleList()
    { this(Intl.intl("Particles")); }

  public ParticleList( String name )
    { super(name,Particle.class); }



  public void addDefaults( ExSpecList exSpecList )
  {
    Particle p;

    p = new Particle( Intl.intl("Tracer"), Particle.Type.TRACER, new Output(1), null );
    addDefault(p);

    addWater(exSpecList);
  }


  public void addWater( ExSpecList exSpecList )
  {
    Particle p = new Particle( Intl.intl("Water"), Particle.Type.LIQUID, new Output(1), null );
    p.setSpecies( exSpecList.get("WATER VAPOR"));
    addDefault(p);
  }

}
