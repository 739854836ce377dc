package com.dornevan.adapters.holders;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder over a data binding that is also the binding's lifecycle owner: the row is
 * started while attached to the window (LiveData bound in it updates) and only created while
 * detached. The adapter calls {@link #onAttached()} and {@link #onDetached()}.
 */
public class BaseLifecycleViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder implements LifecycleOwner {

    private final T binding;
    private final LifecycleRegistry lifecycleRegistry;

    public BaseLifecycleViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        binding.setLifecycleOwner(this);
    }

    public T getBinding() {
        return binding;
    }

    public void onAttached() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    }

    public void onDetached() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
