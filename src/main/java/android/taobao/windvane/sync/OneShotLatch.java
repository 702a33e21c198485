package android.taobao.windvane.sync;

// Blocks callers of await() until signal() has been called once.
public final class OneShotLatch {
   /**
    * True until signal() runs; await() blocks for as long as it stays true.
    */
   private boolean signaled = true;
   public int result = 0;

   public final synchronized void await() {
      while (this.signaled) {
         try {
            // Interrupts are swallowed, so waiting continues until the flag clears.
            this.wait();
         } catch (InterruptedException ignored) {
         }
      }

   }

   public final synchronized void signal() {
      if (this.signaled) {
         this.signaled = false;
         this.notifyAll();
      }

   }
}
