package app.views

/** The type BaseConstraintLayout implements. The first commit calls no member of it, so it declares none. */
interface LayoutListener
