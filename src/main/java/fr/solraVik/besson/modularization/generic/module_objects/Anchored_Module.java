/*
 * Ties a Floating_Module to a placement given by exact Rational values: duration, width and a time
 * anchor and space anchor. Subclasses decide how configurations are created and how the
 * meta-module is checked.
 */
package fr.solraVik.besson.modularization.generic.module_objects;

import fr.lorridor.jdl.base.Rational;

public abstract class Anchored_Module extends Abstract_Module {

    protected Floating_Module fm;
    protected Rational duration, width, time_Anchor, space_Anchor;

    /**
     * The name comes from the wrapped module, so fm must not be null. All four Rationals stay null
     * until the setters fill them.
     */
    protected Anchored_Module(Floating_Module fm) { super(fm.name); this.fm = fm; }
    
    /**
     * Unlike the short constructor, this one takes the name separately, so it may differ from fm's
     * name.
     */
    protected Anchored_Module(Floating_Module fm, Rational duration, Rational width, Rational time_Anchor,
            Rational space_Anchor, String name){
        super(name);
        this.fm = fm; this.duration = duration; this.width = width; 
        this.time_Anchor = time_Anchor; this.space_Anchor = space_Anchor; 
    }

    // getters
    public Floating_Module getFm() { return fm; }
    public Rational getDuration() { return duration; }
    public Rational getWidth() { return width; }
    public Rational getTime_Anchor() { return time_Anchor; }
    public Rational getSpace_Anchor() { return space_Anchor; }
    
    // setters
    public void setWidth(Rational width) { this.width = width; }
    public void setDuration(Rational duration) { this.duration = duration; }
    public void setTime_Anchor(Rational time_Anchor) { this.time_Anchor = time_Anchor; }
    public void setSpace_Anchor(Rational space_Anchor) { this.space_Anchor = space_Anchor; }
    
    /**
     * The order in which subclasses call this relative to the setters is not fixed here.
     */
    public abstract void create_configurations();
    public abstract boolean check_meta_module();

    @Override
    public String toString(){ return name; }
}
