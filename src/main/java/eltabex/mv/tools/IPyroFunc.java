package eltabex.mv.tools;

/** A mouse function of the model view's tools (how they handle the mouse): the mark of the program's own ones. */
public interface IPyroFunc {
}
