package eltabex.domain.dependencies;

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
import java.util.function.Predicate;

import eltabex.EltaBex;
import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;
import eltabex.domain.Serialized;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.util.IdentityHashSet;
import thunderheadeng.util.LinkedIdentityHashMap;
import thunderheadeng.util.LinkedIdentityHashSet;
import thunderheadeng.util.Pair;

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
    private final Set<IPyroObject> d_interestingDepOns;

    public DepSnapshot()
    {
        this( Collections.<IPyroObject> emptyList() );
    }

    public DepSnapshot( Collection<? extends IPyroObject> interestingDepOns )
    {
        d_interestingDepOns = new IdentityHashSet<IPyroObject>( interestingDepOns );
    }

    /**
     * Maps the dependencies among all objects of the model's saved state.
     */
    public void start( PyroMod root, Serialized mapTo )
    {
        add( root, mapTo, DLink.WEAK );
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
            for ( Object child : ( ( Composite<?> ) obj ).getMembers() )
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
                for ( Class<?> clazz = obj.getClass(); clazz != null && !clazz.getModule().isNamed(); clazz = clazz.getSuperclass() )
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
                        || isSkippable( f.getType() ) || !f.trySetAccessible() ) {
                            continue;
                        }

                        Object cobj = f.get( obj );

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
        // classes of the JDK's modules (other than collections and maps) and enums hold no model objects
        return clazz.isPrimitive() || Enum.class.isAssignableFrom( clazz ) || clazz == EltaBex.class
                || IGeom.class.isAssignableFrom( clazz )
                || ( clazz.getModule().isNamed() && !clazz.isArray() && !Collection.class.isAssignableFrom( clazz )
                        && !Map.class.isAssignableFrom( clazz ) && !clazz.isInterface() && clazz != Object.class );
    }

    /**
     * Finds all dependents of the given root object. That is, returns the set
     * of all objects that directly or indirectly depend on the root object, and
     * are instances of the given class.
     */
    public <T> Set<T> findAllDependents( Class<T> clazz, Object root )
    {
        IdentityHashSet<T> coll = new IdentityHashSet<T>();
        findAllDependents( clazz::isInstance, root, coll );
        return coll;
    }

    /**
     * Finds all dependents of the given root object. That is, returns the set
     * of all objects that directly or indirectly depend on the root object that
     * the filter accepts. The search does not go on past an accepted object.
     */
    public Set<Object> findAllDependents( Predicate<Object> filter, Object root )
    {
        IdentityHashSet<Object> coll = new IdentityHashSet<Object>();
        findAllDependents( filter, root, coll );
        return coll;
    }

    /**
     * A version of {@code findAllDependents} that adds the found dependents to
     * the given {@code Set} argument, rather than returning a new set.
     */
    @SuppressWarnings( { "unchecked", "rawtypes" } )
    public void findAllDependents( Predicate<Object> filter, Object root, Set coll )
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
                if ( filter.test( parent ) )
                    // accepted, add it to the collection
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
        Set<IPyroObject> result = new LinkedIdentityHashSet<IPyroObject>();
        for ( Map.Entry<Object, Set<IParentEntry>> e : d_map.entrySet() )
            if ( e.getKey() instanceof IPyroObject && e.getValue() != null && !e.getValue().isEmpty() )
                result.add( ( IPyroObject ) e.getKey() );
        return result;
    }

    /**
     * Returns the objects that depend directly on the specified object.
     */
    public Set<Dependency> getDependents( IPyroObject obj )
    {
        Set<IParentEntry> deps = d_map.get( obj );
        if ( deps == null || deps.isEmpty() ) return Collections.emptySet();
        Set<Dependency> result = new LinkedHashSet<Dependency>();
        for ( IParentEntry entry : deps )
            if ( entry instanceof DirectEntry )
                result.add( new Dependency( ( ( DirectEntry ) entry ).link, ( ( DirectEntry ) entry ).source ) );
        return result;
    }

    /**
     * Finds all dependents of the specified object of the specified type. That
     * is, recursively finds all dependents and returns all of the specified
     * type.
     */
    public <T> Set<T> getAncestors( Class<T> clazz, Object obj )
    {
        Set<T> finds = new LinkedIdentityHashSet<T>();
        Set<Object> visited = new IdentityHashSet<Object>();
        Deque<Object> deque = new ArrayDeque<Object>();
        deque.push( obj );
        visited.add( obj );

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
                else if ( visited.add( obj ) ) deque.push( obj );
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
