package eltabex.legacy_2012_1.domain.dependencies;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import eltabex.EltaBex;
import eltabex.legacy_2012_1.PyroMod;
import eltabex.legacy_2012_1.domain.Composite;
import eltabex.legacy_2012_1.domain.IPyroObject;
import eltabex.legacy_2012_1.domain.Serialized;
import eltabex.legacy_2012_1.thunderheadeng.geometry.objs.IGeom;
import eltabex.legacy_2012_1.thunderheadeng.util.FilteredSet;
import eltabex.legacy_2012_1.thunderheadeng.util.IObjectFilter;
import eltabex.legacy_2012_1.thunderheadeng.util.IdentityHashSet;
import eltabex.legacy_2012_1.thunderheadeng.util.LinkedIdentityHashMap;
import eltabex.legacy_2012_1.thunderheadeng.util.LinkedIdentityHashSet;
import eltabex.legacy_2012_1.thunderheadeng.util.Pair;
import eltabex.legacy_2012_1.thunderheadeng.util.Sets;
import eltabex.legacy_2012_1.thunderheadeng.util.TypeFilter;
import eltabex.legacy_2012_1.thunderheadeng.util.theTimer;
import eltabex.legacy_2012_1.util.ITransformer;
import eltabex.legacy_2012_1.util.TransformedSet;

/**
 * A dependency snapshot maps all depended-on objects to objects that depend
 * directly on them. It does not map indirect parents, or direct children. To
 * find all objects that "depend" on an object directly or indirectly, use the
 * {@code findAllDependents} methods.
 */
public class DepSnapshot
{
    private final Map<Object, Set<IParentEntry>> d_map = new LinkedIdentityHashMap<Object, Set<IParentEntry>>();

    /**
     * Objects that are of interest to track as depended on objects. No other
     * depended-on objects are mapped.
     */
    private final Set<? extends IPyroObject> d_interestingDepOns;

    public DepSnapshot()
    {
        this( Collections.EMPTY_LIST );
    }

    public DepSnapshot( Collection<? extends IPyroObject> interestingDepOns )
    {
        if ( interestingDepOns instanceof Set )
            d_interestingDepOns = ( Set<? extends IPyroObject> ) interestingDepOns;
        else if ( interestingDepOns.isEmpty() )
            d_interestingDepOns = Collections.EMPTY_SET;
        else
            d_interestingDepOns = new IdentityHashSet<IPyroObject>( interestingDepOns );
    }

    public void start( PyroMod root, Serialized mapTo )
    {
        theTimer t = new theTimer();
        add( root, mapTo, DLink.WEAK );

        System.out.println( "DepSnapshot: " + t.curr() );
    }

    /**
     * Adds a dependency mapping from {@code to}, to {@code parent} with the
     * specified {@code link}.
     * 
     * @param parent
     *            the object that depends on {@code to}
     * @param to
     *            the object that {@code parent} depends on
     * @param link
     *            the strength of the link from {@code parent} to {@code to}
     * @return {@code true} if {@code to} is a registered dependent (that is a
     *         snapshot is already taken or will be taken of {@code to})
     */
    private boolean add( Object parent, Object to, DLink link )
    {
        if ( to == null ) return false;

        assert parent != null;

        boolean isRegistered = takeSnapshot( to );
        if ( isRegistered )
        {
            Set<IParentEntry> deps = d_map.get( to );
            assert deps != null;

            if ( parent instanceof IDirectDependent )
            {
                DirectEntry newEntry = new DirectEntry( link, ( IDirectDependent ) parent );
                // replace with new link if link isn't WEAK
                if ( link != DLink.WEAK )
                {
                    deps.remove( newEntry );
                }
                deps.add( newEntry );
            }
            else
            {
                deps.add( new IndirectEntry( parent ) );
            }
        }

        return isRegistered;
    }

    /**
     * Adds dependencies of {@code obj} to the snapshot.
     * 
     * @return {@code true} if {@code obj} is a dependent object. That is,
     *         {@code false} is only returned if neither {@code obj} nor any
     *         child of {@code obj} is an "interesting" pyro object
     */
    public boolean takeSnapshot( Object obj )
    {
        if ( obj instanceof PyroMod ) return false;

        if ( d_map.containsKey( obj ) )
            // return whether has a child or is directly dependent
            return d_map.get( obj ) != null;

        // Add obj to the map
        d_map.put( obj, new LinkedHashSet<IParentEntry>() );
        boolean registered = ( d_interestingDepOns.isEmpty() && obj instanceof IPyroObject )
                || d_interestingDepOns.contains( obj );

        // IDirectDependent
        if ( obj instanceof IDirectDependent )
        {
            DepList depList = new DepList( ( IDirectDependent ) obj );
            ( ( IDirectDependent ) obj ).takeDepSnapshot( depList );
            for ( Pair<DLink, IPyroObject> pair : depList.getLinks() )
                registered |= add( obj, pair.v2, pair.v1 );
        }

        // Composite
        if ( obj instanceof Composite )
        {
            for ( Object child : ( ( Composite ) obj ).getMembers() )
                registered |= takeSnapshot( child );
        }
        else if ( !( obj instanceof IDirectDependent ) && obj instanceof Collection )
        {
            for ( Object coll : ( Collection<?> ) obj )
                registered |= checkTypeAndAdd( obj, coll );
        }
        else if ( !( obj instanceof IDirectDependent ) && obj instanceof Map )
        {
            for ( Map.Entry<?, ?> entry : ( ( Map<?, ?> ) obj ).entrySet() )
            {
                // add each key and value
                registered = registered
                | checkTypeAndAdd( obj, entry.getKey() )
                | checkTypeAndAdd( obj, entry.getValue() );
            }
        }
        else if ( obj.getClass().isArray() )
        {
            // skip arrays whose component type cannot hold interesting objects
            if ( !isSkippable( obj.getClass().getComponentType() ) )
            {
                int len = Array.getLength( obj );
                for ( int i = 0; i < len; i++ )
                    registered |= checkTypeAndAdd( obj, Array.get( obj, i ) );
            }
        }
        else
        {
            // Other - iterate through all fields recursively
            try
            {
                for ( Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass() )
                {
                    for ( Field f : clazz.getDeclaredFields() )
                    {
                        if ( Modifier.isStatic( f.getModifiers() )
                                // do not add
                                // static fields
                        || f.isAnnotationPresent( SkipDep.class )
                                // do not add
                                // elements with SkipDep
                                // annotation
                        || isSkippable( f.getType() )) {
                            continue;
                        }

                        boolean isAccessible = f.isAccessible();
                        if ( !isAccessible ) f.setAccessible( true );

                        Object cobj = f.get( obj );

                        if ( !isAccessible ) f.setAccessible( false );

                        if ( cobj != null ) registered |= checkTypeAndAdd( obj, cobj );
                    }
                }
            }
            catch ( IllegalAccessException e )
            {
                e.printStackTrace();
                assert false;
            }
        }

        if ( !registered )
        // nothing of interest below obj, mark it with a null mapping
        d_map.put( obj, null );

        return registered;
    }

    private boolean checkTypeAndAdd( Object parent, Object child )
    {
        if ( !isSkippable( child ) ) return add( parent, child, DLink.WEAK );
        return false;
    }

    /**
     * Returns true if the object is {@code null} or of a type that cannot hold
     * an "interesting" object, so it need not be searched.
     */
    private static boolean isSkippable( Object obj )
    {
        return obj == null || isSkippable( obj.getClass() );
    }

    private static boolean isSkippable( Class<?> clazz )
    {
        return s_skipClazzes.contains( clazz ) || IGeom.class.isAssignableFrom( clazz );
    }

    @SuppressWarnings( "unchecked" )
    private static final Set<? extends Class> s_skipClazzes = Sets.fromArrayHS( new Class[] { //
            String.class, Boolean.class, boolean.class, Character.class, char.class, //
                    Byte.class, byte.class, Short.class, short.class, Integer.class, //
                    int.class, Long.class, long.class, Float.class, float.class, Double.class, //
                    double.class, EltaBex.class } );

    /**
     * Finds all dependents of the given root object. That is, returns the set
     * of all objects that directly or indirectly depend on the root object, and
     * are instances of the given class.
     */
    public <T> Set<T> findAllDependents( Class<T> clazz, Object root )
    {
        IdentityHashSet<T> coll = new IdentityHashSet<T>();
        findAllDependents( new TypeFilter( clazz ), root, coll );
        return coll;
    }

    /**
     * Finds all dependents of the given root object. That is, returns the set
     * of all objects that directly or indirectly depend on the root object that
     * are not filtered by the specified IObjectFilter
     */
    public Set<Object> findAllDependents( IObjectFilter<Object> filter, Object root )
    {
        IdentityHashSet<Object> coll = new IdentityHashSet<Object>();
        findAllDependents( filter, root, coll );
        return coll;
    }

    /**
     * A version of {@code findAllDependents} that adds the found dependents to
     * the given {@code Set} argument, rather than returning a new set.
     */
    @SuppressWarnings( "unchecked" )
    public void findAllDependents( IObjectFilter<Object> filter, Object root, Set coll )
    {
        // depth-first search
        Set<Object> visited = new IdentityHashSet<Object>();
        Deque<Object> deque = new ArrayDeque<Object>();
        deque.addLast( root );
        visited.add( root );
        while ( !deque.isEmpty() )
        {
            Object curr = deque.removeLast();
            // search all parents
            Set<IParentEntry> parents = d_map.get( curr );

            if ( parents == null ) // no dependents mapped for curr, skip
            continue;

            for ( IParentEntry entry : parents )
            {
                Object parent = entry.getSource();
                if ( !filter.shouldFilter( parent ) )
                    // do not filter this object, add it to the collection
                    coll.add( parent );
                else if ( visited.add( parent ) )
                    // only add to deque if not already visited, otherwise
                    // continue search
                    deque.addLast( parent );
            }
        }

    }

    /**
     * Returns all mapped pyro objects that have at least one dependent in the
     * snapshot.
     */
    public Set<IPyroObject> getAllDependedOn()
    {
        IObjectFilter<IPyroObject> filter = new IObjectFilter<IPyroObject>()
        {
            @Override
            public boolean shouldFilter( IPyroObject obj )
            {
                Set<?> deps = d_map.get( obj );
                return deps == null || deps.isEmpty();
            }
        };
        return new FilteredSet<IPyroObject>( d_map.keySet(), IPyroObject.class, filter );
    }

    /**
     * Returns the objects that depend directly on the specified object.
     */
    public Set<Dependency> getDependents( IPyroObject obj )
    {
        Set<IParentEntry> deps = d_map.get( obj );
        if ( deps == null || deps.isEmpty() ) return Collections.EMPTY_SET;
        ITransformer<DirectEntry, Dependency> ded = new ITransformer<DirectEntry, Dependency>() {
            @Override
            public Dependency transform( DirectEntry dirEntry )
            {
                return new Dependency( dirEntry.link, dirEntry.source );
            }
        };
        ITransformer<Dependency, DirectEntry> deDED = new ITransformer<Dependency, DirectEntry>() {
            @Override
            public DirectEntry transform( Dependency dep )
            {
                return new DirectEntry( dep.link, dep.source );
            }
        };
        return new TransformedSet<DirectEntry, Dependency>( new FilteredSet<DirectEntry>(
                deps, DirectEntry.class ), ded, deDED, Dependency.class );
    }

    /**
     * Finds all dependents of the specified object of the specified type. That
     * is, recursively finds all dependents and returns all of the specified
     * type.
     */
    public <T> Set<T> getAncestors( Class<T> clazz, Object obj )
    {
        Set<T> finds = new LinkedIdentityHashSet<T>();
        Deque<Object> deque = new ArrayDeque<Object>();
        deque.push( obj );

        Object curr;
        while ( !deque.isEmpty() )
        {
            curr = deque.pop();
            Set<IParentEntry> parents = d_map.get( curr );

            if ( parents != null ) for ( IParentEntry entry : parents )
            {
                obj = entry.getSource();
                if ( clazz.isInstance( obj ) )
                    finds.add( clazz.cast( obj ) );
                else deque.push( obj );
            }
        }

        return finds;
    }

    /**
     * Removes the mappings from each object in the given collection.
     */
    public void removeMappings( Collection<?> objs )
    {
        d_map.keySet().removeAll( objs );
    }

    private interface IParentEntry
    {
        public Object getSource();
    }

    private static class DirectEntry implements IParentEntry
    {
        public final DLink link;
        public final IDirectDependent source;

        public DirectEntry( DLink link, IDirectDependent source )
        {
            this.source = source;
            this.link = link;
        }

        @Override
        public int hashCode()
        {
            return -1826424077 + System.identityHashCode( source );
        }

        @Override
        public boolean equals( Object obj )
        {
            return obj == this || ( obj instanceof DirectEntry && source == ( ( DirectEntry ) obj ).source );
        }

        @Override
        public Object getSource()
        {
            return source;
        }
    }

    private static class IndirectEntry implements IParentEntry
    {
        public final Object obj;

        public IndirectEntry( Object obj )
        {
            this.obj = obj;
        }

        @Override
        public int hashCode()
        {
            return System.identityHashCode( obj );
        }

        /**
         * Returns true if the specified object is another IndirectEntry with
         * the same source object or if the specified object is the source
         * object of this IndirectEntry.
         */
        @Override
        public boolean equals( Object o )
        {
            return o == this || o == obj || ( o instanceof IndirectEntry && ( ( IndirectEntry ) o ).obj == obj );
        }

        @Override
        public Object getSource()
        {
            return obj;
        }
    }
}
