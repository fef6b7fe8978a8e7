/*
 * A named particle definition holding its type, diameter distribution, output, coloring, optional
 * surface and species, and custom FDS properties. The output, coloring, surface and species
 * setters fire a change event only when the value differs. The FYI, static and custom-props
 * setters always fire one, and the type, distribution and diameter setters fire none. Surface and
 * species are weak dependencies, and taskReplaceDep swaps them through their setters so the same
 * event rule applies. equals adds a check of the input pin to the property comparison in
 * propEquals.
 */
package eltabex.domain.particle;

import java.awt.Color;
import java.util.Collection;
import java.util.Set;

import org.jscience.physics.units.SI;

import eltabex.domain.CustomFDSProps;
import eltabex.domain.ExSpec;
import eltabex.domain.ICustomFDSPropsContainer;
import eltabex.domain.IPyroObject;
import eltabex.domain.NamedPyroObject;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.dependencies.DLink;
import eltabex.domain.dependencies.DepList;
import eltabex.domain.dependencies.IDirectDependent;
import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.OneLogicInPin;
import eltabex.domain.tasks.AReplaceRefTask;
import eltabex.domain.variant.Variant;
import eltabex.util.Util;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.EmptyTask;
import thunderheadeng.util.Task;
import thunderheadeng.util.theUtil;

public class Particle extends NamedPyroObject implements ISignalSink,
                                            ICustomFDSPropsContainer,
                                            IDirectDependent
{
  public enum Type { TRACER, LIQUID, SOLID }
  public enum Distribution { CONST, ROSIN, LOGNORMAL, ROSINLOGNORMAL }

  static final long serialVersionUID = 1L;

  private Type d_type;
  private Distribution d_distribution;
  private Output d_output;
  private IColoring d_coloring;
  private CustomFDSProps d_customFDSProps;
  private OneLogicInPin d_inPin;
  private Surface d_surf;
  /**
   * May be null; getFYI returns an empty string in that case.
   */
  private String d_fyi;

  private ExSpec d_species;
  private boolean d_isStatic;

  //diameters
  private Variant d_medDiam;
  /**
   * Starts at 20 µm; the maximum starts unbounded at positive infinity.
   */
  private UnitDouble d_minDiam;
  private UnitDouble d_maxDiam;
  /**
   * A null value means no sigma is set; comparisons go through theUtil.equal so null is handled.
   */
  private Double d_sigmaD;
  private double d_gammaD;


  public Particle( String name, Type type, Output output, IColoring coloring )
  {
    super(name);

    d_type = type;
    d_distribution = Distribution.CONST;
    d_output = output;

    // d_type must be assigned first, because setDefaultColor picks the color by switching on the
    // type.
    if (coloring != null)
      d_coloring = coloring;
    else
      setDefaultColor();

    d_customFDSProps = new CustomFDSProps();
    d_inPin = new OneLogicInPin(this);
    d_surf = null;
    d_species = null;
    d_isStatic = false;

    // Liquid particles start with a constant 500 µm median diameter; tracers and solids start with
    // Variant.DEFAULT.
    if (type == Type.LIQUID)
      setDiameter(new UnitDouble(500.0, SI.MICRO(SI.METER)));
    else
      d_medDiam = Variant.DEFAULT;

    d_minDiam = new UnitDouble(20.0, SI.MICRO(SI.METER));
    d_maxDiam = new UnitDouble(Double.POSITIVE_INFINITY, SI.MICRO(SI.METER));
    d_gammaD = 2.4;
    d_sigmaD = null;
  }



  // set the particle type to TRACER, LIQUID, or SOLID
  public void setType(Type type)
    { d_type = type; }

  public Type getType()
    { return d_type; }

  // look to see if the particle is of a given type
  public boolean isType(Type type)
    { return d_type == type; }

  public Distribution getDistribution()
    { return d_distribution; }

  public void setDistribution( Distribution distribution )
    { d_distribution = distribution; }

  public boolean isDistributionType( Distribution distribution )
    { return d_distribution == distribution; }

  // set/get the droplet diameter
  public Variant getDiameter()
    { return d_medDiam; }

  /**
   * A null diameter resets the median to Variant.DEFAULT instead of storing null.
   */
  public void setDiameter(UnitDouble diameter)
  {
    if (diameter != null)
      d_medDiam = Variant.constant(diameter);
    else
      d_medDiam = Variant.DEFAULT;
  }

  public UnitDouble getMinDiameter()
    { return d_minDiam; }

  public void setMinDiameter(UnitDouble diam)
    { d_minDiam = diam; }

  public UnitDouble getMaxDiameter()
    { return d_maxDiam; }

  public void setMaxDiameter(UnitDouble diam)
    { d_maxDiam = diam; }

  public Double getSigmaD()
    { return d_sigmaD; }

  public void setSigmaD(Double sigma)
    { d_sigmaD = sigma; }

  public double getGammaD()
    { return d_gammaD; }

  public void setGammaD( double gamma )
    { d_gammaD = gamma; }

  public void setConstDistribution(UnitDouble diam)
  {
    setDiameter(diam);
    setDistribution( Distribution.CONST );
  }

  /**
   * The distribution is set last, after all its parameters; none of these setters fires a change
   * event. The double sigma is boxed into a Double.
   */
  public void setRosinRammler( UnitDouble diam, UnitDouble minDiam,
                          UnitDouble maxDiam, double sigma )
  {
    setDiameter(diam);
    setMinDiameter(minDiam);
    setMaxDiameter(maxDiam);
    setSigmaD(sigma);
    setDistribution( Distribution.ROSIN );
  }

  public void setLognormal( UnitDouble diam, UnitDouble minDiam,
                          UnitDouble maxDiam, double gamma )
  {
    setDiameter(diam);
    setMinDiameter(minDiam);
    setMaxDiameter(maxDiam);
    setGammaD(gamma);
    setDistribution( Distribution.LOGNORMAL );
  }

  /**
   * Same steps as setLognormal, using gamma rather than sigma; only the distribution tag differs.
   */
  public void setRosinRammlerLognormal( UnitDouble diam, UnitDouble minDiam,
                          UnitDouble maxDiam, double gamma )
  {
    setDiameter(diam);
    setMinDiameter(minDiam);
    setMaxDiameter(maxDiam);
    setGammaD(gamma);
    setDistribution( Distribution.ROSINLOGNORMAL );
  }


  /**
   * The name is ignored because each particle has a single props object.
   */
  @Override
  public CustomFDSProps getCustomFDSProps(String name)
    { return getCustomFDSProps(); }

  public CustomFDSProps getCustomFDSProps()
    { return d_customFDSProps; }

  @Override
  public void setCustomFDSProps(String name, CustomFDSProps props)
    { setCustomFDSProps(props); }

  public void setCustomFDSProps(CustomFDSProps customProps)
  {
    d_customFDSProps = customProps;
    changedEvt();
  }

  public String getFYI()
    { return d_fyi == null ? "" : d_fyi; }

  public void setFYI( String fyi )
  {
    d_fyi = fyi;
    changedEvt();
  }



  @Override
  public Object clone()
  {
    // super.clone alone would leave both copies sharing one pin, so the pin is recreated through
    // clone(p) with the copy passed in.
    Particle p = (Particle)super.clone();
    p.d_inPin = (OneLogicInPin)d_inPin.clone(p);
    return p;
  }

  @Override
  public boolean equals( Object obj )
  {
    if (obj == this)
      { return true; }
    else if (obj instanceof Particle)
      {
        // The name and other superclass state come first, then the input pin, then all particle
        // properties.
        return( super.equals(obj) &&
                ((Particle)obj).d_inPin.equals(d_inPin) &&
                propEquals(obj) );
      }
    else
      { return false; }
  }


  public boolean propEquals( Object obj )
  {
    // Compares every property except the superclass state, the input pin and the FYI text. The
    // other particle's d_output and d_customFDSProps are dereferenced directly, so they must not
    // be null.
    return( obj == this  ||
            ( obj instanceof Particle &&
              ((Particle)obj).d_isStatic == d_isStatic &&
              ((Particle)obj).d_type == d_type &&
              ((Particle)obj).d_distribution == d_distribution &&
              theUtil.equal(((Particle)obj).d_medDiam, d_medDiam) &&
              theUtil.equal(((Particle)obj).d_minDiam, d_minDiam) &&
              theUtil.equal(((Particle)obj).d_maxDiam, d_maxDiam) &&
              theUtil.equal(((Particle)obj).d_sigmaD, d_sigmaD) &&
              ((Particle)obj).d_gammaD == d_gammaD &&
              theUtil.equal(((Particle)obj).d_species, d_species) &&
              theUtil.equal(((Particle)obj).d_surf, d_surf) &&
              ((Particle)obj).d_output.equals(d_output) &&
              theUtil.equal(((Particle)obj).d_coloring, d_coloring) &&
              ((Particle)obj).d_customFDSProps.equals(d_customFDSProps)) );
  }


  public int propHash()
  {
    // Hashes only output, static flag, coloring and custom props, all of which propEquals also
    // compares, so particles whose properties are equal get equal hashes.
    return( d_output.hashCode() +
            theUtil.hashCode(d_isStatic) +
            (d_coloring != null ? d_coloring.hashCode() : 0) +
            d_customFDSProps.hashCode() );
  }

  @Override
  public IInPin getInputPin()
    { return d_inPin; }



  /**
   * Comparison goes through theUtil.equal, so replacing a value with an equal one fires no event.
   */
  private void fireEventIfChanged( Object oldObj, Object newObj )
  {
    if (! theUtil.equal(oldObj,newObj))
      changedEvt();
  }


  public Output getOutput()
    { return d_output; }

  public void setOutput( Output output )
  {
    Output old = d_output;
    d_output = output;
    fireEventIfChanged(old, d_output);
  }


  public IColoring getColoring()
    { return d_coloring; }

  public void setColoring( IColoring coloring )
  {
    IColoring old = d_coloring;
    d_coloring = coloring;
    fireEventIfChanged(old, d_coloring);
  }


  public Color getDefaultColor()
  {
    // A null type makes this switch throw a NullPointerException; the default branch throws for
    // any Type constant without a case.
    switch(d_type) {
      case SOLID: return Color.ORANGE;
      case TRACER: return Color.BLACK;
      case LIQUID: return Color.BLUE;
      default: throw new RuntimeException("Invalid particle type.");
    }
  }


  public void setDefaultColor()
    { setColoring(new ConstColoring(getDefaultColor())); }


  public Surface getSurface()
    { return d_surf; }

  public void setSurface(Surface surf)
  {
    Surface old = d_surf;
    d_surf = surf;
    fireEventIfChanged(old, d_surf);
  }

  public ExSpec getSpecies()
    { return d_species; }

  public void setSpecies(ExSpec spec)
  {
    ExSpec old = d_species;
    d_species = spec;
    fireEventIfChanged(old, d_species);
  }


  public boolean isStatic()
    { return d_isStatic; }

  public void setStatic( boolean isStatic )
  {
    d_isStatic = isStatic;
    changedEvt();
  }


  @Override
  public void takeDepSnapshot( DepList list )
  {
    // Records only the surface and the species, both as weak links; both calls are made even when
    // the field is null.
    list.add( DLink.WEAK, d_surf );
    list.add( DLink.WEAK, d_species );
  }


  @Override
  public <T extends IPyroObject> void removeInvalidReplacements
                                        (T oldObj, Set<T> cnd)
  {
    // Narrows the candidates to the same kind as the object being replaced: a species can be
    // replaced only by an ExSpec, a surface only by a Surface. Any other type leaves the set
    // untouched.
    if (oldObj instanceof ExSpec)
      Util.<IPyroObject,T>removeAllNotOfType(cnd, ExSpec.class);
    else if (oldObj instanceof Surface)
      Util.removeAllNotOfType(cnd, Surface.class);
  }


  @Override
  public Task taskReplaceDep( IPyroObject oldObj, IPyroObject newObj )
  {
    // Any ExSpec gets a species task, whereas a Surface gets one only when it is the current
    // surface; all other cases fall through to EmptyTask.
    if (oldObj instanceof ExSpec)
      {
        return new AReplaceRefTask<ExSpec>(oldObj,newObj)
                      {
                        @Override
                        protected void set(ExSpec obj)
                          { setSpecies(obj); }
                      };
      }
    if (oldObj instanceof Surface && oldObj == d_surf)
      {
        return new AReplaceRefTask<Surface>(oldObj,newObj)
                      {
                        @Override
                        protected void set(Surface obj)
                          { setSurface(obj); }
                      };
      }

    return EmptyTask.INSTANCE;
  }

  /**
   * Updates to dependencies never need work here, so the task is always empty.
   */
  @Override
  public Task taskUpdateDep( IPyroObject oldObj,
                             Collection<Object> replacements )
    { return EmptyTask.INSTANCE; }
}
