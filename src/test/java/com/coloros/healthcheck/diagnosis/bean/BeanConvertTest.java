/*
 * Checks the JSON list converters for beans: RepairInfo reads snake_case keys and their camelCase
 * alternates but writes snake_case, null text yields an empty list rather than null, and a string
 * list survives a round trip.
 */
package com.coloros.healthcheck.diagnosis.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeanConvertTest {

    @Test
    public void repairInfoReadsSnakeCaseAndAlternatesAndWritesSnakeCase() {
        RepairInfoConvert convert = new RepairInfoConvert();
        List<RepairInfo> infos = convert.stringToSomeObjectList(
                "[{\"repair_name\":\"clean\",\"repair_type\":2},{\"repairName\":\"reset\",\"actionLabel\":\"go\"}]");
        assertEquals("clean", infos.get(0).getRepairName());
        assertEquals("reset", infos.get(1).getRepairName());
        assertEquals("go", infos.get(1).getActionLabel());

        String json = convert.someObjectListToString(infos);
        // Passing json as the message prints the whole output when a key is missing.
        assertTrue(json, json.contains("\"repair_name\":\"clean\""));
        assertTrue(json, json.contains("\"repair_type\":2"));
        // Reading the written text back proves the snake_case output parses again.
        assertEquals("reset", convert.stringToSomeObjectList(json).get(1).getRepairName());
    }

    @Test
    public void nullTextGivesEmptyLists() {
        assertTrue(new RepairInfoConvert().stringToSomeObjectList(null).isEmpty());
        assertTrue(new StringInfoConvert().stringToSomeObjectList(null).isEmpty());
    }

    @Test
    public void stringListRoundTrips() {
        StringInfoConvert convert = new StringInfoConvert();
        List<String> keys = Arrays.asList("audio", "battery");
        assertEquals(keys, convert.stringToSomeObjectList(convert.someObjectListToString(keys)));
    }
}
