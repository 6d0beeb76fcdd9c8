package com.vmware.nsx.pace.recommendation.service.spark.utils.nsxServiceUtils;

/**
 * Base for the entry creators. It holds the supervisor that built them, so every creator takes
 * display-name numbers from one shared counter instead of its own.
 */
abstract class NsxServiceEntryCreator {
   protected final NsxServiceEntryCreatorSupervisor nsxServiceEntryCreatorSupervisor;

   public NsxServiceEntryCreator(NsxServiceEntryCreatorSupervisor nsxServiceEntryCreatorSupervisor) {
      this.nsxServiceEntryCreatorSupervisor = nsxServiceEntryCreatorSupervisor;
   }

   protected int getNextServiceEntryCounter(){
      return this.nsxServiceEntryCreatorSupervisor.getNextServiceEntryCounter();
   }
}
