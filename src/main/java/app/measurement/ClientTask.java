/*
 * Runs one piece of work against the client, fixed when the task is built.
 */
package app.measurement;

abstract class ClientTask implements Runnable {
    private final Runnable work;

    ClientTask(Runnable work) {
        this.work = work;
    }

    @Override
    public final void run() {
        work.run();
    }
}
