package com.simibubi.create.content.trains.schedule.destination;

/** Stand-in for Create's ScheduleInstruction. */
public class ScheduleInstruction {
}
