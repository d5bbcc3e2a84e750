// Stand-in for the Baidu Navigation SDK's sensor data type (the stand-in never sends one).
package com.baidu.navisdk.model.datastruct;

public class SensorData {
}
