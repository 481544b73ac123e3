/*
 * Declares an abstract Pipeline whose builder takes a Source. Both builder methods throw a
 * RuntimeException when called.
 */
package app.imageload;

public abstract class Pipeline {

  public static class PipelineBuilder {
    public PipelineBuilder setSource(Source source) {
      throw new RuntimeException("Stub!");
    }

    public Pipeline build() {
      throw new RuntimeException("Stub!");
    }
  }
}
