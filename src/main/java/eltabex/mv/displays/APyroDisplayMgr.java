package eltabex.mv.displays;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.vecmath.Matrix4d;

import eltabex.PyroMod;
import eltabex.mv.ModelView;

import thunderheadeng.scene3d.nativebuffered.IDisplayable;
import thunderheadeng.scene3d.nativebuffered.ModelScene;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventRecord;
import thunderheadeng.util.IdentityHashSet;

/**
 * <p>APyroDisplayMgr is the base class for classes that manage the displays of
 * objects of type T that are rooted in a particular scene subtree.
 * An APyroDisplayMgr contains objects that correspond directly to the items
 * displayed in the scene.  When the set of objects managed by this class
 * changes, APyroDisplayMgr and its subclasses are responsible for removing
 * objects from the display that have been removed from the managed collection
 * and for adding items to the display that have been added to the collection.
 * This class also takes care of the rendering of the selection box for items
 * in the scene.</p>
 * {@literal @}invariant for all o {@literal @}| d_displayMap.containsKey(o) ==\> d_type.isInstance(o)
 * @param <T> Type parameter specifying the type of object
 * @param <D> Type parameter specifying the type of the display returned
 *    by this manager
 */
public abstract class APyroDisplayMgr<T, D extends IPyroDisplay> implements IPyroDisplayMgr<T>, Observer {
    private final PyroMod d_mediator;
    private final Class<T> d_type;
    private final ModelView d_mv;

    private ModelScene d_scene;

    private final Map<T, D> d_displayMap;

    // Types managed by this rendering manager, relevant if the render manager handles multiple types.
    private final Map<Class<?>, Count> d_typeCounts;
    private final DisplayFilter d_displayFilter;

    /**
     * Creates a new rendering manager for objects of the given type and having
     * roots at the given scene.
     * @param mediator The mediator that handles changes in the model
     * corresponding to changes in the scene.
     * @param mv The ModelView to which this display manager is attached.
     * @param scene The scene
     * @param type The type of objects managed by this manager
     * @param filter The pre-instantiated DisplayFilter that describes filters
     * currently used for all displayable entities.  May be null.
     */
    public APyroDisplayMgr(PyroMod mediator, ModelView mv,
                           ModelScene scene, Class<T> type,
                           DisplayFilter filter)
    {
        d_mediator = mediator;
        d_type = type;
        d_mv = mv;
        d_scene = scene;
        // Keys are compared by identity, so two model objects that are equals() still get separate
        // displays, and lookups must pass the same instance that was added.
        d_displayMap = new IdentityHashMap<>();
        // Counts displays per concrete runtime class (obj.getClass()), not per T; a class is a key
        // only while at least one of its objects has a display.
        d_typeCounts = new HashMap<>();
        d_displayFilter = filter;
        // Without a filter, update() ignores every notification and isFiltered() always returns
        // false.
        if (d_displayFilter != null)
            d_displayFilter.addWeakObserver(this);
    }

    /**
     * @return Types that are filtered by this manager
     */
    protected Collection<? extends Class<?>> getFilterTypes() {
        // This is the live key set of d_typeCounts, so it grows and shrinks as displays are added
        // and removed; callers should not modify it.
        return d_typeCounts.keySet();
    }

    /**
     * This DisplayMgr's ModelView
     */
    public ModelView getMV() {
        return d_mv;
    }

    /**
     * Repaints the component associated with the display.
     */
    protected void repaint() {
        d_mv.getRenderComp().repaint();
    }

    /**
     * This method retrieves the displays for the objects contained in the
     * collection.  Since the object displays are retrieved immediately,
     * this method can only work if all of the displays for the objects
     * in the collection have already been instantiated.  Any displays
     * that happen to be missing are ignored.
     * @param scene The scene from which to retrieve the displays.
     * @param objs Collection of objects for which to find displays.
     * @return List of the displays existing for the objects in the collection.
     */
    protected List<D> getDisplays(ModelScene scene,
                                  Collection<? extends T> objs)
    {
        // Objects without a display are skipped, so the list can be shorter than objs; its order
        // follows objs.
        List<D> displays = new ArrayList<>(objs.size());

        D display;
        for (T o : objs) {
            display = d_displayMap.get(o);
            if (display != null)
                displays.add(display);
        }

        return displays;
    }

    /**
     * Returns the display objects composing the given display collection.
     * @param displays The collection of displays for which to retrieve
     * the display objects
     * @return The single collection of objects that collectively contains
     * all of the display objects of all the given displays.
     */
    protected List<IDisplayable> getDisplays(Collection<D> displays) {
        List<IDisplayable> displayObjs = new ArrayList<>(displays.size());

        for (IPyroDisplay display : displays) {
            // Display objects of all displays are flattened into one list; duplicates are kept.
            displayObjs.addAll(Arrays.asList(display.getDisplayObjs()));
        }

        return displayObjs;
    }

    /**
     * Adds displays for objects in the collection to the scene.
     * The displays should have previously been added using
     * {@link #addDisplays(Collection)}, but they were removed
     * later, such as by some external modification of the scene.
     * This will not add displays that have not already been instantiated.
     * @param objs The collection of objects for which to create displays.
     */
    @Override
    public void addToScene(Collection<? extends  T> objs) {
        // Only displays already in the map are re-added; createDisplay is not called, so objects
        // that never had a display stay without one.
        addDisplays(d_scene, objs, getDisplays(d_scene, objs));
    }

    /**
     * Removes displays for objects in the collection from the scene.
     * The displays should have previously been added using
     * {@link #addDisplays(Collection)}, but they were removed
     * later, such as by some external modification of the scene.
     * This method should not be used to remove displays, merely to
     * hide them; for that, use {@link #removeDisplays(Collection)}.
     * This will not remove displays that have not already been instantiated,
     * so this method can be used if it is unclear whether the displays
     * have been instantiated.
     * @param objs The collection of objects for which to remove displays.
     */
    @Override
    public void removeFromScene(Collection<? extends T> objs) {
        // Displays stay in the map and are not disposed, so addToScene can put them back.
        removeDisplays(d_scene, getDisplays(d_scene, objs));
    }

    /**
     * Adds the displays for the given collection to the given scene.
     * This method does no checking of whether the object has an already
     * existing display.  Subclasses that may attempt to add an object
     * a second time, such as with an addToScene call, should override
     * this method.
     * @param scene The scene to which to add the displays.
     * @param objs The collection of objects whose displays are to be added.
     * @param displays The displays to add
     */
    protected void addDisplays(ModelScene scene,
                               Collection<? extends  T> objs,
                               Collection<D> displays)
    {
        scene.addObjects(getDisplays(displays));
    }

    /**
     * Removes the displays for the given collection from the given scene.
     * @param scene The scene from which to remove the displays.
     * @param displays The displays to remove
     */
    protected void removeDisplays(ModelScene scene,
                                  Collection<D> displays)
    {
        scene.removeObjects(getDisplays(displays));
    }

    /**
     * Update all the displays for objects that returns filtered types if there
     * is a change for a filtered type.
     * @param o The DisplayFilter
     * @param arg The Class type of the object with a change in its filter.
     */
    @Override @SuppressWarnings("unchecked")
    public void update(Observable o, Object arg) {
        // Only notifications from this manager's own filter that carry a Class are handled;
        // anything else is ignored.
        if (d_displayFilter != null &&
            o == d_displayFilter &&
            arg != null)
        {
            Class type = (Class)arg;
            for (Class filterType : getFilterTypes())  {
                // Matches in either direction: a filter on a supertype or interface of a managed
                // class, or on a subclass of one. The break ensures filterChanged runs at most
                // once, since it scans all displays itself.
                if (type.isAssignableFrom(filterType) ||
                    filterType.isAssignableFrom(type))
                {
                    filterChanged(d_displayFilter, type);
                    break;
                }
            }
        }
    }

    /*
     * When a filter is changed by the DisplayFilter, the visibility of the
     * displays whose objects are of the changed type is updated.
     */
    protected void filterChanged(DisplayFilter filter, Class type) {
        // Every display is visited, and visibility is recomputed only for objects that are
        // instances of the changed type.
        for (Map.Entry<T, D> entry : d_displayMap.entrySet()) {
            //noinspection unchecked
            if (type.isAssignableFrom(entry.getKey().getClass()))
                updateVisibility(entry.getKey(), entry.getValue());
        }
    }

    protected DisplayFilter getFilter() {
        return d_displayFilter;
    }

    protected boolean isFiltered(Object o) {
        return (d_displayFilter != null && d_displayFilter.filter(o));
    }

    @Override
    public D getDisplay(T o) {
        return d_displayMap.get(o);
    }

    public PyroMod getMediator() {
        return d_mediator;
    }

    @Override
    public ModelScene getScene() {
        return d_scene;
    }

    public Class<T> getType() {
        return d_type;
    }

    /**
     * @return The list of types of events that should be ignored by this
     * manager.
     */
    protected Class[] getIgnoreTypes() {
        return new Class[0];
    }

    /*
     * Returns the map from objects to their displays.
     */
    protected Map<T, D> getDisplayMap() {
        return d_displayMap;
    }

    /**
     * Sets the scene for this display manager.  This method will remove all
     * of its displays from the current scene and add them to
     * the given scene.
     * @param scene The new scene to assign to this display manager.
     */
    public void setScene(ModelScene scene) {
        // Without this guard the displays would be removed from and re-added to the same scene.
        if (scene == d_scene)
            return;

        // Displays must leave the old scene before d_scene is replaced, because removeDisplays
        // acts on the scene it is given; the map itself is unchanged.
        removeDisplays(d_scene, d_displayMap.values());
        d_scene = scene;
        addDisplays(d_scene, d_displayMap.keySet(), d_displayMap.values());
    }

    /**
     * Removes all the graphic content managed by this display manager.
     * Subclasses that require cleanup to the objects managed by this
     * manager should override this method and perform the cleanup or
     * call this method through super.
     */
    @Override
    public void removeAll() {
        // Displays are taken out of the scene before their objects are disposed. The counts are
        // cleared together with the map so both stay in step.
        removeDisplays(d_scene, d_displayMap.values());
        for (IPyroDisplay display : d_displayMap.values())
            for (IDisplayable displayObj : display.getDisplayObjs())
                displayObj.dispose();

        d_displayMap.clear();
        d_typeCounts.clear();
    }

    /**
     * Updates the displays for all the objects managed by this display
     * manager.
     */
    @Override
    public void updateAll() {
        updateDisplays(getObjs());
    }

    /**
     * @return Collection of objects managed by this display manager
     */
    public Collection<T> getObjs() {
        // Live key set of the map; removing from it drops map entries without updating counts or
        // the scene.
        return d_displayMap.keySet();
    }

    /**
     * Processes the events, adding and removing displays as necessary and
     * updating the displays as necessary.  This implementation of processEvents
     * determines which objects have been added and removed and calls addDisplays
     * and removeDisplays on these objects.  Then, for changed objects, it calls
     * {@link #updateDisplays(Events, IEventRecord)}.
     * @param events The events to process
     * @param result Structure for returning the outcome
     */
    @Override @SuppressWarnings("unchecked")
    public void processEvents(Events events, EventResult result) {
        // Only events for objects of type T are recorded, minus the types returned by
        // getIgnoreTypes().
        IEventRecord<T> record = events.getEvents(getType(), getIgnoreTypes());

        Set<? extends T> added = record.getAddedObjs();
        Set<? extends T> removed = record.getRemovedObjs();
        // Adds run before removes, and both run before updates. updateDisplays relies on displays
        // for added objects already existing, and an object in both sets ends up with no display.
        addDisplays(added);
        removeDisplays(removed);
        updateDisplays(events, record);
    }

    /**
     * Creates displays and adds them to the view for the given objects.
     * @param objs The objects for which to add a display
     */
    public void addDisplays(T... objs) {
        addDisplays(Arrays.asList(objs));
    }

    /**
     * Creates displays and adds them to the view for the given objects.
     * @param objs The collection of objects for which to add a display
     */
    @Override
    public void addDisplays(Collection<? extends T> objs) {
        // An empty collection returns early, so the scene is never called with an empty list.
        if (objs.isEmpty())
            return;

        D display;
        ArrayList<D> displays = new ArrayList<>(objs.size());

        for (T o : objs) {
            // The initial visible and selected state are given at creation. A null display means
            // the object gets no map entry and nothing is added to the scene.
            display = createDisplay(o, isVisible(o), isSelected(o));
            if (display != null) {
                // An existing display for o is replaced in the map without being taken out of the
                // scene or disposed.
                addDisplay(o, display);
                displays.add(display);
            }
        }

        // objs may include objects whose display was null; only the non-null displays are added.
        addDisplays(d_scene, objs, displays);
    }

    /**
     * Removes the displays and disposes their corresponding objects.
     * @param objs The objects for which to remove a display
     */
    public void removeDisplays(T... objs) {
        removeDisplays(Arrays.asList(objs));
    }

    /**
     * Removes the displays and disposes their corresponding objects.
     * @param objs The collection of objects for which to remove a display
     */
    @SuppressWarnings("WeakerAccess")
    @Override
    public void removeDisplays(Collection<? extends T> objs) {
        if (objs.isEmpty())
            return;

        ArrayList<D> displays = new ArrayList<>(objs.size());
        D display;
        for (T o : objs) {
            // Objects without a display are skipped; each removed display also decrements its
            // class count.
            display = removeDisplay(o);
            if (display != null)
                displays.add(display);
        }

        // The displays are removed from the scene before their display objects are disposed.
        removeDisplays(d_scene, displays);

        for (IPyroDisplay d : displays) {
            for (IDisplayable obj : d.getDisplayObjs())
                obj.dispose();
        }
    }

    /**
     * Creates a display for the given object and returns it.  Any display
     * resources, such as TransformGroups, Appearances, and Nodes, should
     * not be instantiated by this method.  Instantiation should be deferred
     * until the display is actually added to the view.  Subclasses
     * must override this method.
     * @param obj The object for which to create a display
     */
    protected abstract D createDisplay(T obj, boolean visible, boolean selected);

    /**
     * @param o Object for which to determine visibility
     * @return Whether the given object should be visible
     */
    protected abstract boolean isVisible(T o);


    /**
     * Adds the given display for the given object to the internal display map
     * and counts the object's type if the object had no display yet.
     * @param obj The object for which the display is being added
     * @param display The display to add
     */
    protected void addDisplay(T obj, D display) {
        // put returns the previous display, so the count rises only for a new key; replacing a
        // display keeps the count at one per object.
        if (d_displayMap.put(obj, display) == null)
            incrementCount(obj.getClass());
    }

    /**
     * Removes a display for the given object, returning it.
     * @param obj The object for which to remove a display
     * @return The removed display, or null if none existed.
     */
    protected D removeDisplay(T obj) {
        IPyroDisplay display = d_displayMap.remove(obj);
        if (display != null)
            decrementCount(obj.getClass());
        return (D)display;
    }

    /**
     * Increments the count of a type.
     * @param type The type to increase by one.
     */
    private void incrementCount(Class<?> type) {
        Count count = d_typeCounts.get(type);

        if (count == null) {
            count = new Count();
            d_typeCounts.put(type, count);
        }

        // A mutable holder lets the count change in place without putting the entry back into the
        // map.
        ++count.val;
    }

    /**
     * Decrements the count of a type.
     * @param type The type to decrease by one.
     */
    private void decrementCount(Class<?> type) {
        Count count = d_typeCounts.get(type);

        if (count != null) {
            --count.val;
            // The entry is dropped at zero, so getFilterTypes() lists only classes that still have
            // a display. A class with no entry is ignored here, so the count never goes negative.
            if (count.val <= 0)
                d_typeCounts.remove(type);
        }
    }

    /**
     * This method updates displays to reflect the given modifications.
     * This default implementation calls the three methods, updateDisplay,
     * updateVisibility, and updateSelection on the modified objects and
     * repaints the mv if anything was changed.  This method is called
     * after the displays for the added objects have been added and after
     * displays for removed objects have been removed.
     * @param events The events
     * @param record The events of type T
     */
    protected void updateDisplays(Events events, IEventRecord<T> record) {
        Set<? extends T> changedObjs = record.getChangedObjs(
                PyroMod.EVT_VISIBILITY_CHANGED,
                PyroMod.EVT_ENABLED_CHANGED);
        Set<? extends T> changedSel = record.getChangedObjs(PyroMod.EVT_SEL);

        Set<? extends T> updateObjs = getUpdateObjs(events, record);

        // Objects in updateObjs get a full updateDisplay, which already sets selection and
        // visibility. They are taken out of the other two sets so that work is not done twice.
        // Copies are made, so the record's own sets are left unchanged.
        if (!updateObjs.isEmpty()) {
            // Remove the ones handled later from alternate sets.
            IdentityHashSet<T> changedO = new IdentityHashSet<>(changedObjs);
            changedO.removeAll(updateObjs);
            changedObjs = changedO;

            IdentityHashSet<T> changedS = new IdentityHashSet<>(changedSel);
            changedS.removeAll(updateObjs);
            changedSel = changedS;
        }

        updateVisibility(changedObjs);
        updateSelection(changedSel);
        updateDisplays(updateObjs);

        // Repaints once per batch, and only if the record saw changes or something needed a full
        // update.
        if (record.isModified() || !updateObjs.isEmpty())
            repaint();
    }

    /**
     * @param events The events for the current update
     * @param record The record with only objects having events of type T
     */
    protected Set<? extends T> getUpdateObjs(Events events,
                                             IEventRecord<T> record)
    {
        // By default, changed objects with events other than visibility or selection get a full
        // update.
        return record.getChangedNotOfType(PyroMod.EVT_VISIBILITY_CHANGED,
                                          PyroMod.EVT_SEL);
    }

    /**
     * Updates the visual characteristics of all displays for the given
     * objects.
     * @param objs Objects whose displays to update
     */
    @Override
    public void updateDisplays(Collection<? extends T> objs) {
        IPyroDisplay display;

        for (T o : objs) {
            display = getDisplay(o);
            if (display != null)
                updateDisplay(o, (D)display);
        }
    }

    /**
     * Updates the visual characteristics of a display for an object.
     * This implementation updates the display, then calls this manager's
     * updateSelection and updateVisibility methods.
     * @param display The display for obj
     * @param obj Object whose displays to update
     */
    protected void updateDisplay(T obj, D display) {
        // Selection and visibility are applied after update(), so they act on the refreshed
        // display.
        display.update();

        updateSelection(obj, display);
        updateVisibility(obj, display);
    }

    /**
     * Updates the visibility of displays for the given objects.
     * @param objs Objects whose displays' visibility to update
     */
    protected void updateVisibility(Collection<? extends T> objs) {
        IPyroDisplay display;

        for (T o : objs) {
            display = getDisplay(o);
            if (display != null)
                updateVisibility(o, (D)display);
        }
    }

    /**
     * Updates the visibility of a display for an object.
     * @param display The display for obj whose visibility to set
     * @param obj Object whose display's visibility to set
     */
    protected void updateVisibility(T obj, D display) {
        display.setVisible(isVisible(obj));
    }

    /**
     * Updates the visual characteristics of the selection box for the specified
     * objects.  Displays associated with objects not currently managed by this
     * rendering manager are ignored.
     * @param objs Objects whose selection box to update
     */
    protected void updateSelection(Collection<? extends T> objs) {
        IPyroDisplay display;

        for (T o : objs) {
            display = getDisplay(o);
            if (display != null)
                updateSelection(o, (D)display);
        }
    }

    /**
     * Sets the display for an object to be selected iff the object is
     * currently selected.  Subtypes that need their own behavior should
     * override this method.
     * @param display The display for obj
     * @param obj The object to whose display's selection to set
     */
    protected void updateSelection(T obj, D display) {
        display.setSelected(isSelected(obj));
    }

    /**
     * Returns whether the representation of the object is selected.
     * This implementation returns true iff the mediator
     * contains this object in its selection model.
     * Subtypes that override use of this render manager should override this
     * method to determine whether it has been selected.
     * @param obj Object to check for being selected.
     * @return True iff the object is currently selected
     */
    protected boolean isSelected(T obj) {
        // Selection is read from the mediator's selection model at call time, not cached.
        return d_mediator.getSelectionModel().isSelected(obj);
    }

    /**
     * Sets the transform for this display manager's scene.
     * @param xf The matrix to assign to this display manager's scene.
     */
    @Override
    public void setTransform(Matrix4d xf) {
        d_scene.setTransform(xf);
    }

    /**
     * A count class for a type.
     */
    private static class Count {
        public int val = 0;

        @Override
        public String toString() {return Integer.toString(val);}
    }
}
