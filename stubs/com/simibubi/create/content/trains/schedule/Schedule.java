/*
 * Keeps only a public list of entries.
 */
package com.simibubi.create.content.trains.schedule;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Create's Schedule. */
public class Schedule {

    public List<ScheduleEntry> entries = new ArrayList<>();

}
