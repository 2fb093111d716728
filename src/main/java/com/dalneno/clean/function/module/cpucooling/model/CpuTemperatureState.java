/*
 * Carries a temperature for the header; active marks the final cooling step rather than a running
 * count.
 */
package com.dalneno.clean.function.module.cpucooling.model;

import com.dalneno.clean.function.bean.CleanItem;

/**
 * 冷却完成的状态
 */

public class CpuTemperatureState extends CleanItem {
   public int temperature;
   public boolean active = false;
   public CpuTemperatureState( int temperature,boolean active){
          this.temperature =  temperature;
          this.active =  active;
   }
}
