package com.lordetia.star.note.android;

/**
 * The groups the TuSDK samples are listed under.
 */
public class SampleGroup {

    public enum GroupType {
        SuiteSample, GeeTheme
    }
}
