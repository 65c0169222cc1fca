/*
 * Base for every module: keeps an immutable name, which toString returns unchanged.
 */
package fr.solraVik.besson.modularization.generic.module_objects;

public abstract class Abstract_Module {

    public final String name;
    
    protected Abstract_Module(String name){this.name=name;}
    
    @Override
    public String toString() { return name; }
    
}
