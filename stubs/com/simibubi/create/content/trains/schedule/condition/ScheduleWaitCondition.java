package com.simibubi.create.content.trains.schedule.condition;

/** Stand-in for Create's ScheduleWaitCondition: one condition row of a schedule entry. */
public class ScheduleWaitCondition {
}
