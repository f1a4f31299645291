package com.simibubi.create.content.trains.schedule.condition;

/** Stand-in for Create's ScheduleWaitCondition. */
public class ScheduleWaitCondition {
}
