/*
 * Keeps only a public list of wait-condition lists.
 */
package com.simibubi.create.content.trains.schedule;

import com.simibubi.create.content.trains.schedule.condition.ScheduleWaitCondition;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Create's ScheduleEntry. */
public class ScheduleEntry {

    public List<List<ScheduleWaitCondition>> conditions = new ArrayList<>();

}
