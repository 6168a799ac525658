/*
 * Declares a coroutine Job that also reports the CancellationException handed to its children,
 * plus a DefaultImpls holder whose static methods let Java implementors reuse Job's default
 * behaviour. Every DefaultImpls method passes its arguments unchanged to the matching
 * Job.DefaultImpls method and returns that result, so folding, key lookup, key removal and context
 * addition behave as for any other Job.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.DeprecationLevel;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.InternalCoroutinesApi;
import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link Job} that exposes the cancellation exception handed to its children.
 */
@kotlin.Deprecated(level = DeprecationLevel.ERROR, message = "This is internal API and may be removed in the future releases")
@InternalCoroutinesApi
public interface ChildJob extends Job {
    /**
     * Declared non-null, so implementors must always supply an exception even when the job
     * finished normally.
     */
    @InternalCoroutinesApi
    @NotNull
    CancellationException getChildJobCancellationCause();

    final class DefaultImpls {
        @kotlin.Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.2.0, binary compatibility with versions <= 1.1.x")
        public static void cancel(ChildJob job) {
            Job.DefaultImpls.cancel(job);
        }

        /**
         * As a single context element the job is folded by applying operation once to initial and
         * the job itself.
         */
        public static <R> R fold(ChildJob job, R initial, @NotNull Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
            return Job.DefaultImpls.fold(job, initial, operation);
        }

        /**
         * Returns the job when key matches the Job key, otherwise null.
         */
        @Nullable
        public static <E extends CoroutineContext.Element> E get(ChildJob job, @NotNull CoroutineContext.Key<E> key) {
            return Job.DefaultImpls.get(job, key);
        }

        @NotNull
        public static CoroutineContext minusKey(ChildJob job, @NotNull CoroutineContext.Key<?> key) {
            // Yields the empty context when key matches this job's key, otherwise the job itself
            // unchanged.
            return Job.DefaultImpls.minusKey(job, key);
        }

        @NotNull
        public static CoroutineContext plus(ChildJob job, @NotNull CoroutineContext context) {
            // Combining contexts lets a Job already present in context replace this one, since
            // both share the Job key.
            return Job.DefaultImpls.plus(job, context);
        }

        @kotlin.Deprecated(level = DeprecationLevel.ERROR, message = "Operator '+' on two Job objects is meaningless. Job is a coroutine context element and `+` is a set-sum operator for coroutine contexts. The job to the right of `+` just replaces the job the left of `+`.")
        @NotNull
        public static Job plus(ChildJob job, @NotNull Job other) {
            return Job.DefaultImpls.plus(job, other);
        }
    }
}
