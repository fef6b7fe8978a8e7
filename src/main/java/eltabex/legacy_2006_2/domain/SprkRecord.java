/*
 * Holds one sprinkler's label, make, part ID, spray orientation, rotation and position, and turns
 * them into a SPRK input record. Every setter changes one field and then fires a PyroDomainEvent,
 * and the task methods wrap setters so edits can be run and undone. The part ID links the
 * sprinkler to a PartRecord. The dependency methods find that part, report whether a given object
 * is it, and return tasks that rewrite the ID when the part is replaced or renamed.
 */
package eltabex.legacy_2006_2.domain;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.jscience.physics.units.Unit;

import eltabex.legacy_2006_2.DirectionVector;
import eltabex.legacy_2006_2.FdsSISystem;
import eltabex.legacy_2006_2.UnitPoint3D;
import eltabex.legacy_2006_2.domain.dependencies.IDependedOn;
import eltabex.legacy_2006_2.domain.dependencies.IDependent;
import eltabex.legacy_2006_2.events.PyroDomainEvent;
import eltabex.legacy_2006_2.io.FDSInputRecord;
import eltabex.legacy_2012_1.thunderheadeng.units.UnitDouble;

import thunderheadeng.util.Task;

/**
 * Class represents a sprinkler (SPRK) record.
 */
public class SprkRecord extends ActivatableObject implements Serializable, Cloneable, DisplayablePointObject, IDependent, IFDSRenderable, IPyroObject {

    private static final long serialVersionUID = 1L;
    /**
     * Part ID meaning no part is linked. getInputRecords skips PART_ID when the ID equals it, and
     * replacing the linked part with null sets it back to this value.
     */
    public static final String NO_PART = "";
    private String d_label;
    private String d_make;
    private String d_partID;
    private DirectionVector d_orientation;
    private UnitPoint3D d_xyz;
    private UnitDouble d_rotation;
    private Vector d_activate;
    private Vector d_deactivate;

    public SprkRecord() {
        this("");
    }

    /**
     * Defaults are an empty make and part, an orientation pointing straight down (0,0,-1), zero
     * rotation and a position at the origin. getInputRecords leaves out ORIENTATION and ROTATION
     * while they hold these default values.
     */
    public SprkRecord(String label_) {
        this(label_,
                "",
                "",
                0.0,
                0.0,
                -1.0,
                new UnitDouble(0.0,
                FdsSISystem.getInstance().getAngleUnit()),
                new UnitPoint3D(0.0, 0.0, 0.0,
                FdsSISystem.getInstance().getLengthUnit()));
    }

    /**
     * The three doubles become the orientation components. rotation_ and xyz_ are stored as given,
     * without copying.
     */
    public SprkRecord(String label_,
            String deviceId_,
            String particleId_,
            double x_,
            double y_,
            double z_,
            UnitDouble rotation_,
            UnitPoint3D xyz_) {
        d_label = label_;
        d_make = deviceId_;
        d_partID = particleId_;
        d_orientation = new DirectionVector(x_, y_, z_);
        d_rotation = rotation_;
        d_xyz = xyz_;
    }

    public Object clone() {
        // Rebuilds position, orientation and rotation for the copy because setOrientation and
        // setXYZ change those objects in place. If they were shared, editing the copy would also
        // move the original.
        SprkRecord copy = (SprkRecord) super.clone();
        copy.d_xyz = (null != d_xyz) ? (UnitPoint3D) d_xyz.clone() : null;
        copy.d_orientation = (null != d_orientation)
                ? new DirectionVector(d_orientation.x, d_orientation.y, d_orientation.z) : null;
        copy.d_rotation = (null != d_rotation) ? (UnitDouble) d_rotation.clone() : null;
        return copy;
    }

    /**
     * Restores the one-argument constructor's defaults with an empty label, then fires a single
     * event for the whole change.
     */
    public void reset() {
        d_label = "";
        d_make = "";
        d_partID = "";
        d_orientation = new DirectionVector(0.0, 0.0, -1.0);
        d_rotation = new UnitDouble(0, FdsSISystem.getInstance().getAngleUnit());
        d_xyz = new UnitPoint3D(0.0, 0.0, 0.0, FdsSISystem.getInstance().getLengthUnit());
        fireDomainEvent(new PyroDomainEvent(this, SprkRecord.class, 5));
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        // Restores the serialized fields first, so fixSerializable sees them populated.
        in.defaultReadObject();
        this.fixSerializable();
    }

    private void setName(String name_) {
        d_label = name_;
        fireDomainEvent(new PyroDomainEvent(this, SprkRecord.class, 5));
    }

    public Task taskSetName(String name) {
        // The task's hooks route to this record's private setName and to getLabel, so a rename
        // goes through the event-firing setter.
        return new ASetNameTask(name) {

            public void setName(String s) {
                SprkRecord.this.setName(s);
            }

            protected String getName() {
                return SprkRecord.this.getLabel();
            }
        };
    }

    /**
     * @param make_ the make to set
     */
    public void setMake(String make_) {
        d_make = make_;
        fireDomainEvent(new PyroDomainEvent(this, SprkRecord.class, 5));
    }

    private void setPartID(String pid) {
        d_partID = pid;
        fireDomainEvent(new PyroDomainEvent(this, SprkRecord.class, 5));
    }

    /**
     * Changes the existing DirectionVector rather than replacing it, so a vector obtained earlier
     * from getOrientation sees the new values.
     */
    public void setOrientation(double x, double y, double z) {
        d_orientation.x = x;
        d_orientation.y = y;
        d_orientation.z = z;
        fireDomainEvent(new PyroDomainEvent(this, SprkRecord.class, 5));
    }

    public void setRotation(double rotation, Unit unit) {
        // Replaces the rotation object, unlike setOrientation and setXYZ, which change theirs in
        // place.
        d_rotation = new UnitDouble(rotation, unit);
        fireDomainEvent(new PyroDomainEvent(this, SprkRecord.class, 5));
    }

    public void setXYZ(double x, double y, double z, Unit unit) {
        d_xyz.set(x, y, z, unit);
        fireDomainEvent(new PyroDomainEvent(this, SprkRecord.class, 5));
    }

    public String getLabel() {
        return d_label;
    }

    /**
     * @return the make
     */
    public String getMake() {
        return d_make;
    }

    public String getPartID() {
        return d_partID;
    }

    public DirectionVector getOrientation() {
        return d_orientation;
    }

    public UnitDouble getRotation() {
        return d_rotation;
    }

    public UnitPoint3D getXYZ() {
        return d_xyz;
    }

    /**
     * Ignores idx and always maps 0 to T_ACTIVATE and 1 to T_DEACTIVATE; the TreeMap keeps the
     * keys in that order.
     */
    public Map getEventInputRecordMap(int idx) {
        TreeMap retMap = new TreeMap();
        retMap.put(new Integer(0), "T_ACTIVATE");
        retMap.put(new Integer(1), "T_DEACTIVATE");
        return retMap;
    }

    /**
     * Builds a key from label, make, orientation, rotation and position, for example
     * LABEL=s1;MAKE=m;ORIENTATION=0.0,0.0,-1.0;ROTATION=0.0;XYZ=1.0;2.0;3.0. Rotation and position
     * are converted to the FdsSISystem units, so equal values stored in different units give the
     * same string.
     */
    public String getPropertyHashString() {
        StringBuilder result = new StringBuilder();
        Unit angleUnit = FdsSISystem.getInstance().getAngleUnit();
        Unit lengthUnit = FdsSISystem.getInstance().getLengthUnit();

        result.append("LABEL").append("=").append(d_label).append(";");

        result.append("MAKE").append("=").append(d_make).append(";");

        //orientation
        result.append("ORIENTATION").append("=").
                append(d_orientation.x).append(",").
                append(d_orientation.y).append(",").
                append(d_orientation.z).append(";");

        //rotation
        result.append("ROTATION").append("=").
                append(d_rotation.getValue(angleUnit)).append(";");

        //xyz
        result.append("XYZ").append("=").
                append(d_xyz.x(lengthUnit)).append(";").
                append(d_xyz.y(lengthUnit)).append(";").
                append(d_xyz.z(lengthUnit));

        return result.toString();
    }

    public String getFDSType() {
        return "SPRK";
    }

    /**
     * LABEL and MAKE are always written and XYZ whenever a position is set. ORIENTATION, PART_ID
     * and ROTATION are written only when they differ from their defaults.
     */
    public void getInputRecords(Collection<FDSInputRecord> c) {
        FDSInputRecord rec = new FDSInputRecord();

        rec.setType("SPRK");
        rec.setValue("LABEL", getLabel());

        assert getMake() != null;
        rec.setValue("MAKE", getMake());

        //orientation
        if (getOrientation().x != 0.0 ||
                getOrientation().y != 0.0 ||
                getOrientation().z != -1.0) {
            Vector orientVect = new Vector();
            orientVect.add(new Double(getOrientation().x));
            orientVect.add(new Double(getOrientation().y));
            orientVect.add(new Double(getOrientation().z));
            rec.setValue("ORIENTATION", orientVect);
        }

        if (!getPartID().equals(NO_PART)) {
            rec.setValue("PART_ID", getPartID());
        }

        //rotation
        Unit angleUnit = FdsSISystem.getInstance().getAngleUnit();
        // The zero test uses the FdsSISystem angle unit, so a rotation stored in another unit is
        // converted first.
        if (getRotation() != null && getRotation().getValue(angleUnit) != 0.0) {
            rec.setValue("ROTATION", new Double(getRotation().getValue(angleUnit)));
        }

        //xyz
        if (getXYZ() != null) {
            Unit lengthUnit = FdsSISystem.getInstance().getLengthUnit();
            Vector vec = new Vector();
            vec.add(new Double(getXYZ().x(lengthUnit)));
            vec.add(new Double(getXYZ().y(lengthUnit)));
            vec.add(new Double(getXYZ().z(lengthUnit)));
            rec.setValue("XYZ", vec);
        }

        // If getEventInputRecords derives records from rec, those are added in its place;
        // otherwise rec itself is added. Either way each call adds at least one record.
        Collection recs = getEventInputRecords(rec);
        if (recs.size() != 0) {
            c.addAll(recs);
        } else {
            c.add(rec);
        }

    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof SprkRecord) {
            // Compares all six sprinkler fields before the inherited state. Each field is
            // dereferenced on both records, so they must all be non-null.
            return ((SprkRecord) o).d_label.equals(this.d_label)
                    && ((SprkRecord) o).d_make.equals(this.d_make)
                    && ((SprkRecord) o).d_orientation.equals(this.d_orientation)
                    && ((SprkRecord) o).d_partID.equals(this.d_partID)
                    && ((SprkRecord) o).d_rotation.equals(this.d_rotation)
                    && ((SprkRecord) o).d_xyz.equals(this.d_xyz)
                    && super.equals(o);
        }

        return false;
    }

    public UnitPoint3D getLocation() {
        // Returns the same point object as getXYZ, not a copy.
        return d_xyz;
    }

    public Color getColor() {
        return Color.blue;
    }

    public int getPointSize() {
        return 8;
    }

    public String getTypeDescription() {
        return "Sprinkler";
    }

    public void getObjectsDependedOn(Set<IDependedOn> s, Class<IDependedOn> cl) {
        // Looks up a part only when the caller asks for PartRecord or one of its supertypes and a
        // part ID is set. The search runs over this record's domains, and an ID with no matching
        // part adds nothing.
        if (cl.isAssignableFrom(PartRecord.class) && (null != d_partID) && (d_partID.length()
                > 0)) {
            PartRecord pr = (PartRecord) PyroResourceFinder.find(cl,
                    d_partID,
                    this.getDomains());
            if (pr != null) {
                s.add(pr);
            }
        }
    }

    public boolean dependsOnObject(IDependedOn obj) {
        // The result is true only for a PartRecord whose ID equals this sprinkler's part ID.
        boolean result = false;

        //check to see if this SPRK depends on the give object
        if (obj instanceof PartRecord &&
                (null != d_partID) &&
                (d_partID.equals(((PartRecord) obj).getID()))) {
            result = true;
        }

        return result;
    }

    public Task getSetParticleTask(String id) {
        return new SetParticleTask(this, id);
    }

    /**
     * Captures the old part ID at construction, so undo restores the value that was current when
     * the task was made, even if it changed before run.
     */
    private static class SetParticleTask implements Task {

        private final SprkRecord d_owner;
        private final String d_old;
        private final String d_replacement;

        public SetParticleTask(SprkRecord owner, String pid) {
            d_owner = owner;
            d_old = owner.getPartID();
            d_replacement = pid;
        }

        public boolean canUndo() {
            return true;
        }

        public int getEst() {
            return 0;
        }

        public void undo() {
            d_owner.setPartID(d_old);
        }

        public void run() {
            d_owner.setPartID(d_replacement);
        }
    };

    public Task taskUpdateAfterDependedOnReplaced(IDependedOn oldObj, IDependedOn newObj) {
        assert oldObj instanceof PartRecord;
        PartRecord oldPart = (PartRecord) oldObj;
        PartRecord po = (PartRecord) newObj;

        assert oldPart != null ? oldPart.getID().equals(this.getPartID())
                : getPartID().equals(SprkRecord.NO_PART);

        // A null new part clears the reference to NO_PART; otherwise the sprinkler takes the new
        // part's ID.
        final String newRef = (null != po) ? po.getID() : SprkRecord.NO_PART;
        return getSetParticleTask(newRef);
    }

    public Task taskUpdateBeforeDependedOnRenamed(IDependedOn obj,
            String newName) {
        assert obj instanceof PartRecord;
        PartRecord op = (PartRecord) obj;
        String pid = this.getPartID();
        assert op != null ? op.getID().equals(pid) : pid.equals(SprkRecord.NO_PART);
        // The returned task sets the part ID to the new name, so the reference follows the part
        // through the rename.
        return getSetParticleTask(newName);
    }

    public Task taskUpdateAfterDependedOnChanged(IDependedOn o, Object changes) {
        // Returns no task, so other changes to a part leave this record as it is.
        return null;
    }
}
