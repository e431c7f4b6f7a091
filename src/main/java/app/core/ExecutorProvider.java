/*
 * Supplies six separate Executor instances, each chosen by calling its numbered getter.
 */
package app.core;

import java.util.concurrent.Executor;

public interface ExecutorProvider {
  Executor getExecutor1();
  Executor getExecutor2();
  Executor getExecutor3();
  Executor getExecutor4();
  Executor getExecutor5();
  Executor getExecutor6();
}
