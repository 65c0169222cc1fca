/*
 * Base for a module border: collects elements at Rational positions and converts them into a
 * pattern string, which starts out empty.
 */
package fr.solraVik.besson.modularization.generic.module_objects;

import fr.lorridor.jdl.base.Rational;

public abstract class Module_Frontier {

    protected String reg_ex;
    
    public Module_Frontier(){ this.reg_ex = "";}
    
    // getters
    public String getReg_ex() { return reg_ex; }
    
    public abstract void conversion();
    public abstract boolean add_element_in_frontier(Rational position, Object eo);
    
}
