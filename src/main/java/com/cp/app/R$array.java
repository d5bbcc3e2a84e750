package com.cp.app;

/** Array resources.
*/
public final class R$array {
	
		/**
         * @array/car_seat_number
         */
        public static final int car_seat_number=0x7f0a0001;
        /**
         * @array/person_constellation
         */
        public static final int person_constellation=0x7f0a0000;
        
		/**
		 * @array/car_colors
		 */		
        public static final int car_colors=0x7f0a0002;
        
        /** @array/bus
        */
        public static final int bus=0x7f0a0003;
       
        /** @array/motorcycle
        */
        public static final int motorcycle=0x7f0a0004;
        
        /** @array/emotion
        */
        public static final int emotion=0x7f0a0005;
        
        
        /** @array/job
        */
        public static final int job=0x7f0a0006;
       
        /** @array/person_state
        */
        public static final int person_state=0x7f0a0007;
        
        /** @array/workday_hh
       */
        public static final int workday_hh=0x7f0a0008;
       
       
       /** @array/workday_mm
      */
        public static final int workday_mm=0x7f0a0009;
       
        /** @array/banks
       */
        public static final int banks=0x7f0a000a;
}
