package com.simibubi.create.content.trains.schedule.destination;

/** Stand-in for Create's ScheduleInstruction: what a schedule entry tells the train to do. */
public class ScheduleInstruction {
}
