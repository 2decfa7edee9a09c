package judi.com.kottlinbase.ui

/** The presenter of a screen's view V; the screens so far need none. */
interface Presenter<V>
