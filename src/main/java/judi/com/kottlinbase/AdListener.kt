package judi.com.kottlinbase

/** The app's listener for the ads library's events, handed to it at start; the ads stand-in sends none. */
class AdListener
