/*
 * Empty class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.lordetia.star.note.android.events;

public class EventLogout {
}
