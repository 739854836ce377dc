package com.dornevan.dal;

/**
 * Short status of a device in a container tree (see QuatenusContainerTypeOrDevice). No answer
 * parsed by this framework fills it yet.
 */
public class DeviceStatusSimple {
}
